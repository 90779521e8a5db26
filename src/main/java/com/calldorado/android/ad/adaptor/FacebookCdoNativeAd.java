/*
 * Builds a native-ad view entirely in code in one of five arrangements, then fills it with the
 * content of a Facebook native ad. The constructor stores the context, and initViews(layoutIndex)
 * picks one builder. That builder creates a RelativeLayout root holding a "Sponsored" label, an
 * AdChoices holder, a title, a summary in every layout but 0, a call-to-action button and a
 * MediaView. It keeps these views in fields and adds the root to this view. populateAd later reads
 * those same fields to set texts, insert the AdChoicesView, size the root and register the
 * clickable views chosen by clickZone, so initViews must run before populateAd.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.util.CalldoradoUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.Arrays;

/**
 * Ad view whose child tree is built by one of the initLayoutN methods and whose content is bound
 * by populateAd; context, clickZone and addView come from AbstractNativeAd.
 */
public class FacebookCdoNativeAd extends AbstractNativeAd {

	private static final String TAG = FacebookCdoNativeAd.class.getSimpleName();
	
	/**
	 * Values meant for the contentType constructor argument, which distinguish ImageView content
	 * from MediaView content.
	 */
	public static final int FACEBOOK_CONTENT_AS_IMAGEVIEW = 0;
	public static final int FACEBOOK_CONTENT_AS_MEDIAVIEW = 1;
	
	/**
	 * Ad bound by the latest populateAd call, kept so the registered interaction stays tied to
	 * this view.
	 */
	private NativeAd nativeAd;

	/**
	 * Views created by whichever layout builder ran last and read by populateAd; textSummary is
	 * only created by layouts 1 to 4.
	 */
	private TextView textSummary, textHead, sponsored;
	private Button installBut;
	private LinearLayout buttonTextArea, adChoicesContainer;
	/**
	 * Media slot handed to the SDK as the MediaView argument of registerViewForInteraction in
	 * every click zone.
	 */
	private MediaView imageBig;
	
	//To keep track if we're using MediaView or ImageView for the ad content
	private final int contentType;
	
	/**
	 * Index recorded by initViews; it stays 0 until initViews runs.
	 */
	private int layoutType = 0;
	
	/**
	 * Root of the built layout; populateAd replaces its layout params to give it a fixed size.
	 */
	private RelativeLayout imageContainer;

	/**
	 * contentType is final, so it is fixed for the life of the instance.
	 */
	public FacebookCdoNativeAd ( Context context, int contentType) {
		super(context);
		// Assigns the inherited context field that every builder and populateAd use to create
		// views and read system services.
		this.context = context;
		this.contentType = contentType;
	}

	@Override
	public void initViews(int layoutIndex) {
		
		// Keeps the requested index even when it is out of range and the default branch builds
		// layout 0.
		this.layoutType = layoutIndex;
		
		Logger.log(TAG, "Using Facebook layout: " + layoutIndex);
		
		// Each call creates a new tree and adds it with addView, and the fields then point at the
		// newest views, so a second call leaves the first tree in place under this view.
		switch (layoutIndex) {
			case 0:
				initLayout0();
				break;
			case 1:
				initLayout1();
				break;
			case 2:
				initLayout2();
				break;
			case 3:
				initLayout3();
				break;
			case 4:
				initLayout4();
				break;
			// Negative indexes, and indexes above 4, fall back to layout 0.
			default:
				initLayout0();
		}
	}

	/**
	 * Layout 0 places AdChoices at the top, a white strip at the bottom with "Sponsored" and the
	 * title beside a 150 dp button, and the media in a gray box between them; no summary view is
	 * made.
	 */
	private void initLayout0() {
		
		// generateViewId runs before any rule refers to a view by id, because RelativeLayout rules
		// such as BELOW and ABOVE match children by getId().
		imageContainer = new RelativeLayout(context);
		CalldoradoUtils.generateViewId(imageContainer);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(rlp);
		
		//add Adchoices
		RelativeLayout.LayoutParams adChoiceAdParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the top is pinned, so the AdChoices holder sits at the top-left of the root.
		adChoiceAdParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adChoicesContainer = new LinearLayout(context);
		adChoicesContainer.setLayoutParams(adChoiceAdParam);
		CalldoradoUtils.generateViewId(adChoicesContainer);
		imageContainer.addView(adChoicesContainer);
		
		//add bottom layout
		buttonTextArea = new LinearLayout(context);
		// Pinned to the bottom of the root; its id, generated below, anchors the media box's ABOVE
		// rule.
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonTextArea.setLayoutParams(bottomLp);
		buttonTextArea.setBackgroundColor(Color.WHITE);
		buttonTextArea.setOrientation(LinearLayout.HORIZONTAL);
		// Only bottom padding, so the button and text sit flush at the sides of the strip apart
		// from their own margins.
		buttonTextArea.setPadding(0, 0, 0, CalldoradoUtils.dpToPx(8, context));
		CalldoradoUtils.generateViewId(buttonTextArea);
		
		//init vertical layout for text
		LinearLayout textContainer = new LinearLayout(context);
		CalldoradoUtils.generateViewId(textContainer);
		// Weight 1 lets the text column take all width left over after the fixed-width button,
		// which has weight 0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		lp.topMargin = CalldoradoUtils.dpToPx(5, context);
		lp.rightMargin = CalldoradoUtils.dpToPx(10, context);
		textContainer.setLayoutParams(lp);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		sponsored = new TextView(context);
		CalldoradoUtils.generateViewId(sponsored);
		LinearLayout.LayoutParams LLparamsT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left and top margins of 10 dp; the title below uses left and right margins only, so the
		// label sets the gap above the text column.
		LLparamsT.setMargins(CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(10, context), 0, 0);
		sponsored.setLayoutParams(LLparamsT);
		sponsored.setText("Sponsored");
		sponsored.setTextColor(Color.parseColor("#44444f"));
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textContainer.addView(sponsored);
		
		textHead = new TextView(context);
		CalldoradoUtils.generateViewId(textHead);
		LinearLayout.LayoutParams LLparamsT2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LLparamsT2.setMargins(CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(10, context), 0);
		if (textHead != null) {
			textHead.setLayoutParams(LLparamsT2);
			textHead.setTextColor(Color.parseColor("#44444f"));
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textHead.setTypeface(null, Typeface.BOLD);
			textHead.setEllipsize(TextUtils.TruncateAt.END);
			// A single line with end ellipsis keeps a long advertiser name from pushing the button
			// out of the strip.
			textHead.setSingleLine(true);
			textContainer.addView(textHead);
		}

		buttonTextArea.addView(textContainer);

		//Add CTA button
		int buttonWidth = CalldoradoUtils.dpToPx(150, context);

		// Create a installButton programmaticaly and added to the Layout
		installBut = new Button(context);

		// Fixed 150 dp width with weight 0, so the button keeps its size however long the title
		// is.
		LinearLayout.LayoutParams LLparams2 = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		int pad = CalldoradoUtils.dpToPx(10, context);
		LLparams2.setMargins(pad, pad, pad, 0);
		installBut.setLayoutParams(LLparams2);
		// A transparent shadow layer means no text shadow is drawn on the button label.
		installBut.setShadowLayer(0.2f, 0.0f, 1.0f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		// setBackground needs API 16; older devices use the deprecated setBackgroundDrawable with
		// the same selector.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		// setAllCaps exists only from API 14, so older devices keep the platform's default
		// capitalisation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		// One line with end ellipsis keeps long call-to-action text from growing the button's
		// height.
		installBut.setLines(1);
		installBut.setEllipsize(TextUtils.TruncateAt.END);
		buttonTextArea.addView(installBut);

		imageContainer.addView(buttonTextArea);
		
		RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The media box is stretched between the AdChoices holder and the bottom strip, which is
		// why both ids had to be generated earlier.
		LLparams.addRule(RelativeLayout.BELOW, adChoicesContainer.getId());
		LLparams.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
		
		// Gray wrapper that fills the gap between top and bottom while the MediaView inside it
		// stays centred at its own size.
		LinearLayout tempImg = new LinearLayout(context);
		tempImg.setBackgroundColor(Color.parseColor("#C7C8Cd"));
		tempImg.setLayoutParams(LLparams);

		imageBig = new MediaView(context);
		LinearLayout.LayoutParams mediaViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mediaViewParam.gravity = Gravity.CENTER;
		imageBig.setLayoutParams(mediaViewParam);
		imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));
		tempImg.addView(imageBig);
		CalldoradoUtils.generateViewId(imageBig);
		
		imageContainer.addView(tempImg);

		addView(imageContainer);
	}

	/**
	 * Layout 1 puts "Sponsored" and AdChoices in a top row, a white column one third of the screen
	 * wide on the left with the title, a two-line summary and a full-width button, and the media
	 * to the right of that column.
	 */
	private void initLayout1() {
		
		imageContainer = new RelativeLayout(context);
		CalldoradoUtils.generateViewId(imageContainer);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(rlp);
		
		//Create top layout
		RelativeLayout.LayoutParams topLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout topContainer = new LinearLayout(context);
		topContainer.setLayoutParams(topLl);
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		CalldoradoUtils.generateViewId(topContainer);
		
		//add sponsored text before AdChoices
		sponsored = new TextView(context);
		CalldoradoUtils.generateViewId(sponsored);
		// Width 0 with weight 1 lets the label fill the row and push the AdChoices holder, which
		// has weight 0, to the right edge.
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp0.gravity = Gravity.CENTER_VERTICAL;
		lp0.setMargins(CalldoradoUtils.dpToPx(8, context), 0, 0, 0);
		sponsored.setLayoutParams(lp0);
		sponsored.setText("Sponsored");
		sponsored.setTextColor(Color.parseColor("#44444f"));
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		topContainer.addView(sponsored);
		
		//add adchoiceView
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		lp1.setMargins(0, 0, CalldoradoUtils.dpToPx(8, context), 0);
		adChoicesContainer = new LinearLayout(context);
		adChoicesContainer.setLayoutParams(lp1);
		topContainer.addView(adChoicesContainer);
		imageContainer.addView(topContainer);

		//Create left 1/3 content layout
		buttonTextArea = new LinearLayout(context);
		// Column width is a third of CalldoradoUtils.getScreenWidth, for example 1080 gives 360;
		// MATCH_PARENT height with BELOW the top row makes it fill the rest of the root's height.
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(CalldoradoUtils.getScreenWidth(context)/3, LayoutParams.MATCH_PARENT);
		bottomLp.addRule(RelativeLayout.BELOW, topContainer.getId());
		bottomLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonTextArea.setLayoutParams(bottomLp);
		CalldoradoUtils.generateViewId(buttonTextArea);
		buttonTextArea.setBackgroundColor(Color.WHITE);
		buttonTextArea.setGravity(Gravity.CENTER_VERTICAL);
		buttonTextArea.setPadding(CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context));
		buttonTextArea.setOrientation(LinearLayout.VERTICAL);
		
		//init vertical layout for text

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The title and summary share one params object, so a change to it applies to both views.
		textHead = new TextView(context);
		CalldoradoUtils.generateViewId(textHead);
		if (textHead != null) {
			textHead.setLayoutParams(params);
			textHead.setTextColor(Color.parseColor("#44444f"));
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textHead.setTypeface(null, Typeface.BOLD);
			textHead.setEllipsize(TextUtils.TruncateAt.END);
			textHead.setSingleLine(true);
			buttonTextArea.addView(textHead);
		}
		textSummary = new TextView(context);
		if (textSummary != null) {
			textSummary.setLayoutParams(params);
			textSummary.setTextColor(Color.parseColor("#44444f"));
			textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textSummary.setEllipsize(TextUtils.TruncateAt.END);
			// Up to two lines of body text fit here because the narrow column leaves little width
			// per line.
			textSummary.setMaxLines(2);
			buttonTextArea.addView(textSummary);
		}

		//Add CTA button
		installBut = new Button(context);

		// MATCH_PARENT makes the button as wide as the column, inside its 8 dp padding.
		LinearLayout.LayoutParams LLparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LLparams2.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);
		installBut.setLayoutParams(LLparams2);
		installBut.setShadowLayer(0.2f, 0.0f, 1.0f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		installBut.setLines(1);
		installBut.setEllipsize(TextUtils.TruncateAt.END);
		buttonTextArea.addView(installBut);

		imageContainer.addView(buttonTextArea);
		
		//Add image container
		RelativeLayout.LayoutParams LLparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// BELOW, ALIGN_PARENT_BOTTOM and RIGHT_OF together fill the area to the right of the
		// column and under the top row.
		LLparams.addRule(RelativeLayout.BELOW, topContainer.getId());
		LLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LLparams.addRule(RelativeLayout.RIGHT_OF, buttonTextArea.getId());
		
		LinearLayout tempImg = new LinearLayout(context);
		tempImg.setBackgroundColor(Color.parseColor("#C7C8Cd"));
		tempImg.setLayoutParams(LLparams);
		
		imageBig = new MediaView(context);
		LinearLayout.LayoutParams mediaViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mediaViewParam.gravity = Gravity.CENTER;
		imageBig.setLayoutParams(mediaViewParam);
		imageBig.setBackgroundColor(Color.parseColor("#C7C8Cd"));
		tempImg.addView(imageBig);
		CalldoradoUtils.generateViewId(imageBig);
		
		imageContainer.addView(tempImg);

		addView(imageContainer);
	}

	/**
	 * Layout 2 keeps the top row, pins a centred white strip with title, one-line summary and
	 * button to the bottom, and lets the MediaView fill the space between them directly, with no
	 * gray wrapper.
	 */
	private void initLayout2() {
		
		imageContainer = new RelativeLayout(context);
		CalldoradoUtils.generateViewId(imageContainer);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(rlp);
		
		//Create top layout
		RelativeLayout.LayoutParams topLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout topContainer = new LinearLayout(context);
		topContainer.setLayoutParams(topLl);
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		CalldoradoUtils.generateViewId(topContainer);
		
		//add sponsored text before AdChoices
		sponsored = new TextView(context);
		CalldoradoUtils.generateViewId(sponsored);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp0.gravity = Gravity.CENTER_VERTICAL;
		lp0.setMargins(CalldoradoUtils.dpToPx(8, context), 0, 0, 0);
		sponsored.setLayoutParams(lp0);
		sponsored.setText("Sponsored");
		sponsored.setTextColor(Color.parseColor("#44444f"));
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		topContainer.addView(sponsored);
		
		//add adchoiceView
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		lp1.setMargins(0, 0, CalldoradoUtils.dpToPx(8, context), 0);
		adChoicesContainer = new LinearLayout(context);
		adChoicesContainer.setLayoutParams(lp1);
		topContainer.addView(adChoicesContainer);
		imageContainer.addView(topContainer);
		
		//Create bottom layout
		buttonTextArea = new LinearLayout(context);
		// Pinned to the bottom; its id anchors the MediaView's ABOVE rule, so it is generated
		// before that rule is built.
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonTextArea.setLayoutParams(bottomLp);
		buttonTextArea.setBackgroundColor(Color.WHITE);
		buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonTextArea.setPadding(CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context));
		buttonTextArea.setOrientation(LinearLayout.VERTICAL);
		CalldoradoUtils.generateViewId(buttonTextArea);
		
		//init vertical layout for text

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		textHead = new TextView(context);
		CalldoradoUtils.generateViewId(textHead);
		if (textHead != null) {
			textHead.setLayoutParams(params);
			textHead.setTextColor(Color.parseColor("#44444f"));
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textHead.setTypeface(null, Typeface.BOLD);
			textHead.setEllipsize(TextUtils.TruncateAt.END);
			textHead.setSingleLine(true);
			textHead.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textHead);
		}
		textSummary = new TextView(context);
		if (textSummary != null) {
			textSummary.setLayoutParams(params);
			textSummary.setTextColor(Color.parseColor("#44444f"));
			textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textSummary.setEllipsize(TextUtils.TruncateAt.END);
			// Both text lines are single-line with end ellipsis, so the strip's height stays the
			// same whatever the ad text is.
			textSummary.setSingleLine(true);
			textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textSummary);
		}

		//Add CTA button
		installBut = new Button(context);

		LinearLayout.LayoutParams LLparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LLparams2.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);
		installBut.setLayoutParams(LLparams2);
		installBut.setShadowLayer(0.2f, 0.0f, 1.0f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		installBut.setLines(1);
		installBut.setEllipsize(TextUtils.TruncateAt.END);
		buttonTextArea.addView(installBut);

		imageContainer.addView(buttonTextArea);
		
		//Add image container
		imageBig = new MediaView(context); 
		// The MediaView fills the full width between the top row and the bottom strip.
		RelativeLayout.LayoutParams mediaViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mediaViewParam.addRule(RelativeLayout.BELOW, topContainer.getId());
		mediaViewParam.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
		imageBig.setLayoutParams(mediaViewParam);
		imageContainer.addView(imageBig);

		addView(imageContainer);
	}

	/**
	 * Layout 3 places the text-and-button strip directly under the top row and the MediaView under
	 * the strip, so the media comes last.
	 */
	private void initLayout3() {
		
		imageContainer = new RelativeLayout(context);
		CalldoradoUtils.generateViewId(imageContainer);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(rlp);
		
		//Create top layout
		RelativeLayout.LayoutParams topLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout topContainer = new LinearLayout(context);
		topContainer.setLayoutParams(topLl);
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		CalldoradoUtils.generateViewId(topContainer);
		
		//add sponsored text before AdChoices
		sponsored = new TextView(context);
		CalldoradoUtils.generateViewId(sponsored);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp0.gravity = Gravity.CENTER_VERTICAL;
		lp0.setMargins(CalldoradoUtils.dpToPx(8, context), 0, 0, 0);
		sponsored.setLayoutParams(lp0);
		sponsored.setText("Sponsored");
		sponsored.setTextColor(Color.parseColor("#44444f"));
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		topContainer.addView(sponsored);
		
		//add adchoiceView
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		lp1.setMargins(0, 0, CalldoradoUtils.dpToPx(8, context), 0);
		adChoicesContainer = new LinearLayout(context);
		adChoicesContainer.setLayoutParams(lp1);
		topContainer.addView(adChoicesContainer);
		imageContainer.addView(topContainer);
		
		//Create bottom layout
		buttonTextArea = new LinearLayout(context);
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Here the strip hangs below the top row instead of being pinned to the bottom of the
		// root.
		bottomLp.addRule(RelativeLayout.BELOW, topContainer.getId());
		buttonTextArea.setLayoutParams(bottomLp);
		buttonTextArea.setBackgroundColor(Color.WHITE);
		buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonTextArea.setPadding(CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context));
		buttonTextArea.setOrientation(LinearLayout.VERTICAL);
		CalldoradoUtils.generateViewId(buttonTextArea);
		
		//init vertical layout for text

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		textHead = new TextView(context);
		CalldoradoUtils.generateViewId(textHead);
		if (textHead != null) {
			textHead.setLayoutParams(params);
			textHead.setTextColor(Color.parseColor("#44444f"));
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textHead.setTypeface(null, Typeface.BOLD);
			textHead.setEllipsize(TextUtils.TruncateAt.END);
			textHead.setSingleLine(true);
			textHead.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textHead);
		}
		textSummary = new TextView(context);
		if (textSummary != null) {
			textSummary.setLayoutParams(params);
			textSummary.setTextColor(Color.parseColor("#44444f"));
			textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textSummary.setEllipsize(TextUtils.TruncateAt.END);
			textSummary.setSingleLine(true);
			textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textSummary);
		}

		//Add CTA button
		installBut = new Button(context);

		LinearLayout.LayoutParams LLparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LLparams2.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);
		installBut.setLayoutParams(LLparams2);
		installBut.setShadowLayer(0.2f, 0.0f, 1.0f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		installBut.setLines(1);
		installBut.setEllipsize(TextUtils.TruncateAt.END);
		buttonTextArea.addView(installBut);

		imageContainer.addView(buttonTextArea);
		
		//Add image container
		imageBig = new MediaView(context); 
		RelativeLayout.LayoutParams mediaViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only a BELOW rule, so the media starts under the strip and takes whatever height the
		// root leaves.
		mediaViewParam.addRule(RelativeLayout.BELOW, buttonTextArea.getId());
		imageBig.setLayoutParams(mediaViewParam);
		imageContainer.addView(imageBig);

		addView(imageContainer);
	}

	/**
	 * Layout 4 matches layout 2 except that the button is added to the strip before the title and
	 * summary, so within the bottom strip it sits above the text.
	 */
	private void initLayout4() {
		
		imageContainer = new RelativeLayout(context);
		CalldoradoUtils.generateViewId(imageContainer);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(rlp);

		//Create top layout
		RelativeLayout.LayoutParams topLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout topContainer = new LinearLayout(context);
		topContainer.setLayoutParams(topLl);
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		CalldoradoUtils.generateViewId(topContainer);

		//add sponsored text before AdChoices
		sponsored = new TextView(context);
		CalldoradoUtils.generateViewId(sponsored);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp0.gravity = Gravity.CENTER_VERTICAL;
		lp0.setMargins(CalldoradoUtils.dpToPx(8, context), 0, 0, 0);
		sponsored.setLayoutParams(lp0);
		sponsored.setText("Sponsored");
		sponsored.setTextColor(Color.parseColor("#44444f"));
		sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		topContainer.addView(sponsored);

		//add adchoiceView
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		lp1.setMargins(0, 0, CalldoradoUtils.dpToPx(8, context), 0);
		adChoicesContainer = new LinearLayout(context);
		adChoicesContainer.setLayoutParams(lp1);
		topContainer.addView(adChoicesContainer);
		imageContainer.addView(topContainer);
		
		//Create bottom layout
		buttonTextArea = new LinearLayout(context);
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonTextArea.setLayoutParams(bottomLp);
		buttonTextArea.setBackgroundColor(Color.WHITE);
		buttonTextArea.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonTextArea.setPadding(CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context), CalldoradoUtils.dpToPx(8, context));
		buttonTextArea.setOrientation(LinearLayout.VERTICAL);
		CalldoradoUtils.generateViewId(buttonTextArea);
		
		//Add CTA button
		installBut = new Button(context);

		// The margin moves to the bottom because the button is now the first child and the text
		// follows it.
		LinearLayout.LayoutParams LLparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LLparams2.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(10, context));
		installBut.setLayoutParams(LLparams2);
		installBut.setShadowLayer(0.2f, 0.0f, 1.0f, Color.TRANSPARENT);
		installBut.setFocusable(true);
		installBut.setClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			installBut.setBackground(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		} else {
			installBut.setBackgroundDrawable(selectorBackgroundColor(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			installBut.setAllCaps(false);
		}
		installBut.setTextColor(Color.WHITE);
		installBut.setLines(1);
		installBut.setEllipsize(TextUtils.TruncateAt.END);
		buttonTextArea.addView(installBut);
		
		//init vertical layout for text

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Added after the button, so in this vertical strip the title and summary appear beneath
		// it.
		textHead = new TextView(context);
		CalldoradoUtils.generateViewId(textHead);
		if (textHead != null) {
			textHead.setLayoutParams(params);
			textHead.setTextColor(Color.parseColor("#44444f"));
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textHead.setTypeface(null, Typeface.BOLD);
			textHead.setEllipsize(TextUtils.TruncateAt.END);
			textHead.setSingleLine(true);
			textHead.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textHead);
		}
		textSummary = new TextView(context);
		if (textSummary != null) {
			textSummary.setLayoutParams(params);
			textSummary.setTextColor(Color.parseColor("#44444f"));
			textSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textSummary.setEllipsize(TextUtils.TruncateAt.END);
			textSummary.setSingleLine(true);
			textSummary.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonTextArea.addView(textSummary);
		}

		imageContainer.addView(buttonTextArea);
		
		//Add image container
		imageBig = new MediaView(context); 
		// As in layout 2, the media fills the space between the top row and the bottom strip.
		RelativeLayout.LayoutParams mediaViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mediaViewParam.addRule(RelativeLayout.BELOW, topContainer.getId());
		mediaViewParam.addRule(RelativeLayout.ABOVE, buttonTextArea.getId());
		imageBig.setLayoutParams(mediaViewParam);
		imageContainer.addView(imageBig);

		addView(imageContainer);
	}

	/**
	 * Used for the clickable effects of the button
	 * @param bgnormal {@link Integer} position background
	 * @param bgpress  {@link Integer} pressed background
	 * @return a {@link StateListDrawable} that will be used as background
	 */
	private StateListDrawable selectorBackgroundColor(int bgnormal,int bgpress)
	{
		// Builds the two-state button background: bgpress is shown while pressed and bgnormal at
		// all other times.
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, so the pressed entry must
		// come before the catch-all.
		states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(bgpress));
		// An empty state array matches every state, so this entry serves as the default; put
		// first, it would hide the pressed colour.
		states.addState(new int[] {}, new ColorDrawable(bgnormal));
		return states;
	}

	/**
	 * Binds an ad to the views built by initViews; the argument must be a NativeAd or the cast
	 * throws, and calling this before initViews leaves the view fields null.
	 */
	@Override
	public void populateAd(Object nativeAd) {
		this.nativeAd = (NativeAd) nativeAd;

		// The advertiser name, not a headline, is what fills the title view.
		String adTitle = this.nativeAd.getAdvertiserName();
		String adBody = this.nativeAd.getAdBodyText();
		
		// The cover image size and the screen size read below feed only the log line; the layout
		// itself does not depend on them.
		NativeAdBase.Image imgs = this.nativeAd.getAdCoverImage();
		int w = imgs == null ? 0 : imgs.getWidth(), h = imgs == null ? 0 : imgs.getHeight();
		// Screen metrics come from the default display, so px is the full display width in pixels.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		int px = outMetrics.widthPixels;
		int py = outMetrics.heightPixels;
		
		// The AdChoicesView is added to whatever holder the chosen layout created, either pinned
		// top-left in layout 0 or at the right end of the top row in layouts 1 to 4.
		AdChoicesView adChoicesView = new AdChoicesView(context, this.nativeAd, true);
		adChoicesContainer.addView(adChoicesView);

		int add = CalldoradoUtils.dpToPx(250,context);
		// The "1st" value uses integer arithmetic from left to right: with px 1080, w 1200 and h
		// 628, 1080/1200 is 0 and the product is 0; the w == 0 check avoids division by zero when
		// there is no cover image.
		Logger.log(TAG, "add height " + add+",        1st = "+(w == 0 ? 0 : px/w*h)+",        2nd = "+py/4);

		// Gives the root a fixed size, the full display width by 250 dp, for example 1080 px by
		// 250 dp, which replaces the MATCH_PARENT by WRAP_CONTENT params set by the builder.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(px, add);
		imageContainer.setLayoutParams(rlp);
		
		String adCallToAction = this.nativeAd.getAdCallToAction();
		// In layout 0 textSummary stays null unless another layout ran earlier on this instance,
		// so the body text is only shown when a summary view exists.
		if (textHead != null) {
			textHead.setText(adTitle);
		}
		if (textSummary != null) {
			textSummary.setText(adBody);
		}

		// installBut is created by every layout, so it is set here without a null check.
		installBut.setText(adCallToAction);

		Logger.log(TAG, "clickZone=" + clickZone);
		// clickZone picks which views accept clicks; each call passes this view as the ad root,
		// imageBig as the media view, and a list of clickable views.
		switch(clickZone) {
			//full clickable
			case 1:
				// Zone 1 makes the media and the whole bottom area clickable, including the
				// strip's empty space.
				this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(imageBig, buttonTextArea, installBut));
				break;
			//Whole bottom clickable
			case 2:
				// Zone 2 leaves the media out, so only the text-and-button strip responds.
				this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(buttonTextArea, installBut));
				break;
			//CTA clickable
			case 3:
				this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(installBut));
				break;
			//Media, title and CTA clickable
			case 4:
				// Zone 4 adds the title but not the summary or the "Sponsored" label.
				this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(imageBig, textHead, installBut));
				break;
			//Media + CTA clickable
			case 5:
				this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(imageBig, installBut));
				break;
			//all elements clickable
			case 0:
			// Zone 0, and any value not handled above, registers every content view, including the
			// "Sponsored" label.
			default:
				// Layout 0 has no summary view, so it gets the shorter list without textSummary.
				if (textSummary != null) {
					this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(imageBig, textHead, textSummary, sponsored, installBut));
				} else {
					this.nativeAd.registerViewForInteraction(this, imageBig, Arrays.asList(imageBig, textHead, sponsored, installBut));
				}
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Logs the button's laid-out width when focus changes; before the first layout pass this
		// is 0.
		Logger.log("test", "size = "+installBut.getWidth());
	}
}
