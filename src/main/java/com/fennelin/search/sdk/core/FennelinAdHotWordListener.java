/*
 * Fills a LinearLayout supplied by the caller with clickable hot words, an optional text ad and
 * refreshes on a roll schedule. Construction reads the ad cid and publish id and sends a hot word
 * PV report. init must then be called with the container, and only after that will
 * setBackGroundColor work. Each fetch runs FennelinHotWordTask, whose onComplete callback replaces
 * the shown words behind an exit animation and brings the new ones in with an enter animation.
 * RollScheduleImpl calls onSchedule to fetch again, and clicking a word starts a search through
 * IntentUtil.
 */
package com.fennelin.search.sdk.core;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.rpc.PVClient;
import com.fennelin.search.sdk.rpc.RPCStatus;
import com.fennelin.search.sdk.task.FennelinHotWordTask;
import com.fennelin.search.sdk.task.PVTask;
import com.fennelin.search.sdk.util.CidUtil;
import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.DrawableUtil;
import com.fennelin.search.sdk.util.LogUtil;
import com.fennelin.search.sdk.util.ResFinder;
import com.fennelin.search.sdk.util.SqidGenerator;
import com.fennelin.search.sdk.wiget.FennelinHotWordLayout;

import java.util.List;

/**
 * 广告热词
 * 
 * 
 */
public class FennelinAdHotWordListener implements FennelinHotWordTask.HotWordListener,
		View.OnClickListener, RollSchedule.OnScheduleListener {

	private static final String FENNELIN_SEARCH_SDK_HOT_WORD_TXT = "fennelin_search_sdk_hot_word_txt";
	private Activity act;
	private FennelinHotWordLayout hotWordView;
	private LinearLayout hotWordContainer;
	private TextStyle textStyle;
	private SqidGenerator sqidGenerator;
	/**
	 * Zero is the default left by the constructors that take no layout id, and it selects the
	 * built-in hot word text layout.
	 */
	private int textLayoutId;
	private ResFinder resFinder;

	private FennelinAdHotWordParams adHotWordParams;

	private RollScheduleImpl mRollSchedule;
	private String adCid;
	private String mPublishId;

	/**
	 * init and each fetch read these display options. The defaults are one line,
	 * Constants.DEFAULT_HOT_WORD_NUM words and the ad shown.
	 */
	public static class FennelinAdHotWordParams {
		private int lineNum;// 行数
		private int maxNum;// 最大数量
		private boolean mIsShowAd;// 是否显示广告
		private RollParams rollParams = new RollParams();

		public FennelinAdHotWordParams() {
			lineNum = 1;
			maxNum = Constants.DEFAULT_HOT_WORD_NUM;
			mIsShowAd = true;
		}

		public void setShowAd(boolean isShow) {
			mIsShowAd = isShow;
		}

		/**
		 * Clamps the count into the range set by Constants.MIN_HOT_WORD_NUM and
		 * Constants.MAX_HOT_WORD_NUM.
		 */
		public void setMaxNum(int num) {
			if (num < Constants.MIN_HOT_WORD_NUM) {
				num = Constants.MIN_HOT_WORD_NUM;
			} else if (num > Constants.MAX_HOT_WORD_NUM) {
				num = Constants.MAX_HOT_WORD_NUM;
			}
			maxNum = num;
		}

		/**
		 * Clamps to 1..100 and also sets maxNum to ten words per line, overwriting any earlier
		 * setMaxNum. So setLineNum(150) gives 100 lines and 1000 words. Call setMaxNum afterwards
		 * to choose a different count.
		 */
		public void setLineNum(int num) {
			if (num < 1) {
				num = 1;
			} else if (num > 100) {
				num = 100;
			}
			lineNum = num;
			maxNum = lineNum * 10;
		}

		public RollParams getRollParams() {
			return rollParams;
		}

	}

	public FennelinAdHotWordListener(Activity act) {
		this(act, null);
	}

	public FennelinAdHotWordListener(Activity act,
			FennelinAdHotWordParams adHotWordParams) {
		if (adHotWordParams == null) {
			adHotWordParams = new FennelinAdHotWordParams();
		}
		this.adHotWordParams = adHotWordParams;
		this.act = act;
		resFinder = new ResFinder(act);
		sqidGenerator = new SqidGenerator();
		textStyle = new TextStyle();

		mRollSchedule = new RollScheduleImpl(this, act,
				adHotWordParams.getRollParams());

		adCid = CidUtil.getCid(act, CidUtil.CidType.AD);
		mPublishId = CidUtil.getPublishId(act);

		// 统计pv
		String cid = CidUtil.getCid(act);
		// Every construction sends a hot word PV report, even before init is called.
		new PVTask(act).execute(cid, sqidGenerator.getSqid(), PVClient.HOT_WORD);
	}

	public FennelinAdHotWordListener(Activity act, int textViewLayoutId) {
		this(act, textViewLayoutId, null);
	}

	/**
	 * 文本view布局文件(根view须为TextView)
	 * 
	 * @param act
	 * @param textViewLayoutId
	 */
	public FennelinAdHotWordListener(Activity act, int textViewLayoutId,
			FennelinAdHotWordParams adHotWordParams) {
		// This chains to the two-argument constructor first, so setup and the PV report run before
		// textLayoutId is stored.
		this(act, adHotWordParams);
		this.textLayoutId = textViewLayoutId;
	}

	public void init(LinearLayout hotWordContainer) {
		this.hotWordContainer = hotWordContainer;

		hotWordView = new FennelinHotWordLayout(act);
		// The word layout is added before the ad, so the ad comes after the words in the
		// container.
		hotWordContainer.addView(hotWordView);

		hotWordView.setLineLimit(adHotWordParams.lineNum);

		// The first fetch runs immediately; later ones come from the roll schedule through
		// onSchedule.
		executeHotWordTask();

		if (adHotWordParams.mIsShowAd) {
			// 展示广告
			AdTargeting.addExtra("cid", adCid);
			AdSwitchLayout adSwitchLayout = new AdSwitchLayout(act,
					AdSwitchLayout.AdType.TEXT, mPublishId);
			hotWordContainer.addView(adSwitchLayout);
		}

		if (adHotWordParams.getRollParams().isAutoRoll()) {
			// 自动roll
			mRollSchedule.startRoll();
		}

	}

	/**
	 * 获取文字风格,你可以修改该默认颜色和大小!
	 */
	public TextStyle getTextStyle() {
		return textStyle;
	}

	/**
	 * 设置背景色
	 * 
	 * @param strokeColor
	 *            边框颜色
	 * @param solidcolor
	 *            中间实体色
	 */
	public void setBackGroundColor(int strokeColor, int solidcolor) {

		// init must have run, because the drawable is applied to the container that init stores.
		if (hotWordContainer == null) {
			throw new NullPointerException(
					"hotWordContainer is null, init method has not call!");
		}

		int radius = resFinder.getDimenVal("fennelin_search_sdk_radius");
		int width = resFinder
				.getDimenVal("fennelin_search_sdk_search_box_stroke_height");
		// The radius and stroke width come from dimension resources, and the same radius fills all
		// four entries.
		float[] radii = new float[] { radius, radius, radius, radius };
		DrawableUtil drawableUtil = new DrawableUtil(radii);
		drawableUtil.setGradientDrawable(hotWordContainer, strokeColor,
				solidcolor, width);
	}

	/**
	 * 获取{@link RollSchedule}
	 * 
	 * @return
	 */
	public RollSchedule getRollSchedule() {
		return mRollSchedule;
	}

	@Override
	public void onSchedule() {
		executeHotWordTask();
	}

	/**
	 * 执行热词任务
	 */
	private void executeHotWordTask() {
		FennelinHotWordTask fennelinHotWordTask = new FennelinHotWordTask(this, act);
		fennelinHotWordTask.setNum(adHotWordParams.maxNum);
		fennelinHotWordTask.execute();
	}

	@Override
	public void onComplete(final List<HotWordBean> hotWords) {
		// 显示
		if (act.isFinishing()) {
			// Once the activity is finishing, the roll is stopped so no further fetches start, and
			// the views are left untouched.
			LogUtil.debug("finishing");
			mRollSchedule.stopRoll();
			return;
		}

		// An empty result keeps the words already shown.
		if (hotWords.size() > 0) {
			updateTxt(hotWords);
		}

	}

	private void updateTxt(final List<HotWordBean> hotWords) {
		Animation animationOut = AnimationUtils.loadAnimation(act,
				resFinder.getAnimId("fennelin_search_sdk_hot_word_out"));

		// The old words fade out first and are swapped out in onAnimationEnd. If nothing is shown
		// yet, the new words are added at once.
		if (hotWordView.getChildCount() > 0) {
			animationOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hotWordView.removeAllViews();
					addNewHotWord(hotWords);
				}
			});

			hotWordView.startAnimation(animationOut);
		} else {
			addNewHotWord(hotWords);
		}

	}

	private void addNewHotWord(List<HotWordBean> hotWords) {
		Animation enter = AnimationUtils.loadAnimation(act,
				resFinder.getAnimId("fennelin_search_sdk_hot_word_enter"));

		for (int i = 0; i < hotWords.size(); i++) {
			HotWordBean hotWordBean = hotWords.get(i);
			TextView textView = null;
			if (textLayoutId == 0) {
				// The layout's root must be a TextView, because the inflated view is cast to one.
				textView = (TextView) act.getLayoutInflater().inflate(
						resFinder.getLayout(FENNELIN_SEARCH_SDK_HOT_WORD_TXT),
						null);
			} else {
				textView = (TextView) act.getLayoutInflater().inflate(
						textLayoutId, null);
			}
			textStyle.updateTextStyle(textView);

			textView.setOnClickListener(this);
			// 添加到父view
			hotWordView.addView(textView);
			textView.setText(hotWordBean.getWord());

			// onClick reads this bean back from the tag to build the search.
			textView.setTag(hotWordBean);
		}
		// One enter animation plays on the whole row after all the words are added.
		hotWordView.startAnimation(enter);

	}

	public void onError(RPCStatus status) {

	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			// The search uses the word, this listener's sid and the word's cid for this activity.
			HotWordBean hotWordBean = (HotWordBean) v.getTag();

			IntentUtil.search(hotWordBean.getWord() + "", sqidGenerator.getSid(),
					act, hotWordBean.getCid(act));
		}
	}

}
