/*
 * Drives a search box widget. init binds the input, clear, submit and icon views found in a
 * container by resource name, registers this object as their text, editor, item, click and layout
 * listener, and may start hot word rotation. The roll schedule calls onSchedule on its Timer
 * thread, which steps through a hot word list, refills it when used up, and posts each word to the
 * handler so the input is changed on the handler's thread. The submit button, editor actions and
 * suggestion picks all end in search, which passes the input text to IntentUtil. Every getter and
 * styling setter needs init to have run first.
 */
package com.fennelin.search.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.search.sdk.adapter.SugAdapter;
import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.rpc.FennelinHotWordClient;
import com.fennelin.search.sdk.rpc.PVClient;
import com.fennelin.search.sdk.task.PVTask;
import com.fennelin.search.sdk.util.CidUtil;
import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.DrawableUtil;
import com.fennelin.search.sdk.util.LogUtil;
import com.fennelin.search.sdk.util.ResFinder;
import com.fennelin.search.sdk.util.SqidGenerator;

import java.util.ArrayList;
import java.util.List;

public class FennelinSearchBoxListener implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, RollSchedule.OnScheduleListener
		, ViewTreeObserver.OnGlobalLayoutListener {

	private ResFinder mResFinder;
	private SqidGenerator mSqidGenerator;
	private Context mAct;
	private AutoCompleteTextView input;
	private ImageView clear;
	private ImageView submit;
	private ImageView icon;
	private View searchBoxView;
	private FennelinSearchBoxParams params;
	private RollScheduleImpl mRollSchedule;

	/**
	 * Only onSchedule reads or writes this list; it is refilled whenever the index moves past its
	 * end.
	 */
	private List<HotWordBean> mHotWordBeans = new ArrayList<HotWordBean>();
	private TextStyle mSugTextStyle;
	/**
	 * Index of the word last shown. It starts at -1, so the first tick moves it to 0, which equals
	 * the size of the empty list and triggers the first fill.
	 */
	private int mCurrentHotWordIdx = -1;

	private static final int NOT_INIT = -1;
	/**
	 * Stays 0 unless a constructor sets it, and init treats 0 as "use the default suggestion
	 * layout".
	 */
	private int sugLayoutRes;

	/**
	 * Stays 0 until onGlobalLayout measures the box; showIcon applies it only while the icon is
	 * visible.
	 */
	private int dropDownHorizontalOffset;

	private static final int UPDATE_SEARCH_WORD = 1;

	/**
	 * Search box cid sent with every search, separate from the generic cid used for the page view
	 * below.
	 */
	private String mCid;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_SEARCH_WORD:

				// The word travels in the message, so a later tick that rebuilds the list on the
				// Timer thread cannot change which word this message shows.
				input.setText((String) msg.obj);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Bundles roll timing and hot word settings; a new instance holds the defaults of both.
	 */
	public static class FennelinSearchBoxParams
	{
		private RollParams rollParams;
		private HotWordConfigImpl hotWordConfig;

		public FennelinSearchBoxParams() {
			rollParams = new RollParams();
			hotWordConfig = new HotWordConfigImpl();
		}

		public RollParams getRollParams() {
			return rollParams;
		}

		public HotWordConfig getHotWordConfig() {
			return hotWordConfig;
		}
	}

	public FennelinSearchBoxListener(Activity act) {
		this(act, null);
	}

	public FennelinSearchBoxListener(Activity act, FennelinSearchBoxParams params) {
		this.mAct = act;
		this.mResFinder = new ResFinder(act);
		this.mSqidGenerator = new SqidGenerator();
		this.mSugTextStyle = new TextStyle();

		// Null params become defaults, so later code can read params.getRollParams() and
		// hotWordConfig without null checks.
		if(params == null)
		{
			params = new FennelinSearchBoxParams();
		}
		this.params = params;
		// The schedule only stores this listener; no timer runs until init or startRoll is called.
		mRollSchedule = new RollScheduleImpl(this, act, this.params.getRollParams());

		mCid = CidUtil.getCid(mAct, CidUtil.CidType.SEARCH_BOX);

		String cid = CidUtil.getCid(act);
		PVTask task = new PVTask(act);
		// Fires a search box page-view task once per listener, with a fresh sqid.
		task.execute(cid, mSqidGenerator.getSqid(), PVClient.SEARCH_BOX);
	}

	public FennelinSearchBoxListener(Activity act, int sugLayoutRes) {
		this(act, sugLayoutRes, null);
	}

	public FennelinSearchBoxListener(Activity act, int sugLayoutRes, FennelinSearchBoxParams params) {
		this(act, params);
		// Set after the delegating constructor returns; init reads it, so init must come after
		// construction.
		this.sugLayoutRes = sugLayoutRes;
	}

	public void init(View containerView)
	{
		//容器控件
		this.searchBoxView = containerView;

		/**
		 * 输入框
		 */
		this.input = containerView.findViewById(mResFinder.getId("fennelin_search_sdk_input"));

		/**
		 * 清空图片icon
		 */
		this.clear = containerView.findViewById(mResFinder.getId("fennelin_search_sdk_clear"));

		/**
		 * 搜索图标icon
		 */
		this.submit = containerView.findViewById(mResFinder.getId("fennelin_search_sdk_submit"));

		/**
		 * 最左边的icon
		 */
		this.icon = containerView.findViewById(mResFinder.getId("fennelin_search_sdk_icon"));
		// The icon starts hidden; showIcon(true) is the only shown way to make it visible.
		this.icon.setVisibility(View.GONE);

		/**
		 * 注册监听对象
		 */
		input.addTextChangedListener(this);
		input.setOnEditorActionListener(this);
		// The adapter receives the shared mSugTextStyle, so changes to getSugTextStyle() reach the
		// suggestion rows.
		input.setAdapter(new SugAdapter(mAct, sugLayoutRes == 0 ? mResFinder.getLayout("fennelin_search_sdk_sug_item") : sugLayoutRes, mSugTextStyle, input));
		input.setOnItemClickListener(this);

		// Sizes are only known after layout, so the dropdown width and icon sizes are set in
		// onGlobalLayout.
		containerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		clear.setOnClickListener(this);
		submit.setOnClickListener(this);

		// Rotation starts only after the views are bound, because onSchedule reads input.
		if(this.params.getRollParams().isAutoRoll())
		{
			mRollSchedule.startRoll();
		}
	}

	public void onSchedule() {

		// Skips the tick while the user is in the box, so rotation never overwrites what they are
		// typing.
		if(input.isFocused())
		{
			return;
		}

		mCurrentHotWordIdx++;

		// Example: with 3 words shown up to index 2, the next tick makes the index 3, which is at
		// least 3, so the list is rebuilt and the index goes back to 0.
		if (mCurrentHotWordIdx >= mHotWordBeans.size()) {

			mHotWordBeans.clear();

			List<HotWordBean> userHotWords = this.params.hotWordConfig.getHotWords();

			// User words come first and client words are added only when the append flag is on;
			// with no user words, client words are always used.
			if(userHotWords != null && userHotWords.size() > 0)
			{
				mHotWordBeans.addAll(userHotWords);

				if(this.params.hotWordConfig.isAppendFennelinHotWord())
				{
					mHotWordBeans.addAll(new FennelinHotWordClient(mAct).getHotWord(Constants.DEFAULT_HOT_WORD_NUM));
				}
			}
			else
			{
				mHotWordBeans.addAll(new FennelinHotWordClient(mAct).getHotWord(Constants.DEFAULT_HOT_WORD_NUM));
			}

			// NOT_INIT + 1 is 0, the first word of the rebuilt list.
			mCurrentHotWordIdx = FennelinSearchBoxListener.NOT_INIT + 1;
		}

		// If the rebuild yields no words, nothing is shown; the next tick moves the index to 1,
		// which is past the end again, so it retries the fill.
		if (mCurrentHotWordIdx >= mHotWordBeans.size()) {
			return;
		}

		LogUtil.debug("searchbox " + mHotWordBeans.get(mCurrentHotWordIdx).getWord());

		// The input is not touched here; the word goes to the handler, which sets it on the input.
		handler.obtainMessage(UPDATE_SEARCH_WORD, mHotWordBeans.get(mCurrentHotWordIdx).getWord()).sendToTarget();
	}

	public EditText getInputText() {

		if(input == null)
		{
			throw new NullPointerException("input textview is null, init method has not call!");
		}

		return input;
	}

	public TextStyle getSugTextStyle() {
		return mSugTextStyle;
	}

	/**
	 * 设置搜索框TextView边框颜色
	 */
	public void setSearchBoxMarginColor(int color)
	{
		if(searchBoxView == null)
		{
			throw new NullPointerException("searchBoxView is null, init method has not call!");
		}

		// Only a GradientDrawable background is changed; any other background leaves this call
		// doing nothing.
		if(searchBoxView.getBackground() instanceof GradientDrawable)
		{
			GradientDrawable background = (GradientDrawable)searchBoxView.getBackground();
			background.setStroke(mResFinder.getDimenVal("fennelin_search_sdk_search_box_stroke_height"), color);
		}
	}

	/**
	 * 设置搜索框TextView背景色
	 */
	public void setSearchBoxColor(int color)
	{
		if(searchBoxView == null)
		{
			throw new NullPointerException("searchBoxView is null, init method has not call!");
		}

		if(searchBoxView.getBackground() instanceof GradientDrawable)
		{
			GradientDrawable background = (GradientDrawable)searchBoxView.getBackground();
			background.setColor(color);
		}
	}

	public void setBtnColor(int normalColor, int pressColor) {

		if(submit == null)
		{
			throw new NullPointerException("submit is null, init method has not call!");
		}

		// The corner radius comes from a dimension resource and is passed to DrawableUtil for the
		// pressed and normal states.
		int radius = mResFinder.getDimenVal("fennelin_search_sdk_radius");

		float radii[] = new float[]{0, radius, radius, 0};
		DrawableUtil drawableUtil = new DrawableUtil(radii);
		drawableUtil.setStateDrawable(submit, normalColor, pressColor);
	}

	/**
	 * 修改最左边的icon背景色
	 */
	public void setIconBgColor(int iconBgColor)
	{
		if(icon == null)
		{
			throw new NullPointerException("icon is null, init method has not call!");
		}

		Drawable background = icon.getBackground();

		if(background instanceof GradientDrawable)
		{
			GradientDrawable backgroundGd = (GradientDrawable)background;
			backgroundGd.setColor(iconBgColor);
		}
	}

	/**
	 * 是否显示最左边的icon
	 */
	public void showIcon(boolean showIcon)
	{
		if(icon == null)
		{
			throw new NullPointerException("icon is null, init method has not call!");
		}

		// The offset is 0 until the first layout pass has measured the box.
		icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		input.setDropDownHorizontalOffset(showIcon ? dropDownHorizontalOffset : 0);
	}

	/**
	 * 轮播控制器，可自动启动，也手动控制
	 */
	public RollSchedule getRollSchedule()
	{
		return mRollSchedule;
	}

	public void onClick(View v) {

		int id = v.getId();

		// Ids are looked up by resource name on each click and compared with the clicked view.
		if(id == mResFinder.getId("fennelin_search_sdk_clear"))
		{
			input.setText("");
			// Hides the clear button right away; afterTextChanged would also hide it, because the
			// text is now empty.
			v.setVisibility(View.GONE);

			InputMethodManager inputManager = (InputMethodManager)mAct.getSystemService(Activity.INPUT_METHOD_SERVICE);

			// Focus and the soft keyboard are requested only when the input method service is
			// returned.
			if(inputManager != null)
			{
				input.requestFocus();
				inputManager.showSoftInput(input, 0);
			}

		}
		else if(id == mResFinder.getId("fennelin_search_sdk_submit"))
		{
			search();
		}
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Any editor action or Enter key starts one search, and returning true consumes it; a
		// hardware Enter key calls this again on key up, which only consumes.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		}
		search();
		return true;
	}

	private void search()
	{
		// A fresh sid is taken for each search; IntentUtil ignores empty text, so clicking submit
		// on an empty box does nothing.
		IntentUtil.search(input.getText().toString(), mSqidGenerator.getSid(), mAct, mCid);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void afterTextChanged(Editable s) {

		// Also runs for hot words set by the handler, so the clear button shows while a rolled
		// word is in the box.
		clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// AutoCompleteTextView writes the picked suggestion into the input before calling this, so
		// search reads the chosen word.
		search();
	}

	public void onGlobalLayout() {

		// Removed first so the sizing runs only once; later layout changes do not recompute it.
		searchBoxView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		int width = searchBoxView.getWidth();
		int height = searchBoxView.getHeight();

		input.setDropDownWidth(width);

		if(height > 0)
		{
			// Example: for a height of 50 the icon becomes 40 by 40, submit becomes 60 wide, and
			// the offset is -(40 + icon left margin).
			int iconHeight = (int)(height * 0.8);
			ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
			layoutParams.height = iconHeight;
			layoutParams.width = iconHeight;

			ViewGroup.LayoutParams submitLayout = submit.getLayoutParams();
			submitLayout.width = (int)(1.2 * height);

			// The negative value shifts the dropdown left by the icon's width plus its left
			// margin.
			dropDownHorizontalOffset = -(iconHeight + mResFinder.getDimenVal("fennelin_search_sdk_search_box_icon_marginleft"));

			// Applied only while the icon is visible; otherwise showIcon applies the stored value
			// when the icon is shown.
			if(icon.getVisibility() != View.GONE)
			{
				input.setDropDownHorizontalOffset(dropDownHorizontalOffset);
			}
		}
	}
}
