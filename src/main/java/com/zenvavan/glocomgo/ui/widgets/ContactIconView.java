/*
 * Shows a contact's round avatar: a letter placeholder, an image loaded through Glide, and a
 * presence icon placed on the circle's edge. Style attributes are read before the child views are
 * inflated from view_contact_icon. onMeasure forces a square and sizes the letter and a small
 * status icon, then onLayout resizes the status icon by presenceScaleFactor and moves it to the
 * circle's lower-right edge. Image setters pick a loading path by source type: a server file
 * token, a URL, a local file, a resource id or any object Glide accepts.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.zenvavan.glocomgo.StyleableAttrs;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo6play.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.signature.ObjectKey;

import app.util2.GlideHelper;
import app.util2.AppUtils;

/**
 * A view with an image and letter that can be set.
 * Displays the image if available and otherwise displays the letter.
 */
public class ContactIconView extends FrameLayout
{

	/*
	 * TypedArray keys (R.styleable.ContactIconView_*)
	 */
	public static final int ASPECT_RATIO = 0;
	public static final int ASPECT_RATIO_ENABLED = 1;
	public static final int DOMINANT_MEASUREMENT = 2;
	/*
	 * Avatar dominant measurements modes
	 */
	public static final int AVATAR_DOMINANT_MEASUREMENT_WIDTH = 0;
	/**
	 * setDominantMeasurement accepts only these two values.
	 */
	public static final int AVATAR_DOMINANT_MEASUREMENT_HEIGHT = 1;
	/*
	 * Avatar data
	 */
	private TextView letterView;
	private ImageView avatarView;
	private ImageView statusView;
	private float aspectRatio;
	private boolean aspectRatioEnabled;
	private int dominantMeasurement;
	private Object avatarSource;
	/**
	 * A value of 1 leaves the status icon at its layout size; a larger value makes onLayout set it
	 * to the view width divided by this factor.
	 */
	private int presenceScaleFactor = 1;

	public ContactIconView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Attributes are read before the child views are inflated.
		readAttributes(attrs);
		initViews();
	}

	private void readAttributes(AttributeSet attributeSet)
	{

		TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.contactIconView);
		aspectRatio = attributes.getFloat(ASPECT_RATIO, 1.0f);
		aspectRatioEnabled = attributes.getBoolean(ASPECT_RATIO_ENABLED, false);
		dominantMeasurement = attributes.getInt(DOMINANT_MEASUREMENT, AVATAR_DOMINANT_MEASUREMENT_WIDTH);
		attributes.recycle();
	}

	private void initViews()
	{
		// Clears any existing children before inflating; the three lookups below depend on those
		// ids being present in view_contact_icon.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.view_contact_icon, this, true);
		this.letterView = findViewById(R.id.view_contact_icon_letter);
		this.avatarView = findViewById(R.id.view_contact_icon_avatar);
		this.statusView = findViewById(R.id.view_contact_icon_status);
	}

	public void resetAvatar()
	{
		Context context = getContext();
		// The Glide calls run only when AppUtils.isActivityAlive accepts the context, so work is
		// skipped for an activity that is gone.
		if (AppUtils.isActivityAlive(context))
		{
			letterView.setVisibility(View.VISIBLE);
			avatarView.setImageResource(R.drawable.ic_transparent);
			// Clearing the request also stops a pending load from replacing the placeholder later.
			GlideHelper.with(context).clear(avatarView);
		}
	}

	/**
	 * Loads an image kept on the file server (a group icon) by its file id; the key tells a
	 * changed image from the cached one.
	 */
	public void loadImage(String fileId, String key)
	{
		loadContactAvatar(fileId, key);
	}

	public void loadContactAvatar(String avatarToken, String avatarId)
	{
		// The token is turned into a file request by ApiClient, and the ObjectKey signature makes
		// a new avatarId bypass the cached image for the same token.
		GlideUrl request = ApiClient.getInstance().createFileRequest(avatarToken);
		Glide.with(avatarView).load(request)
				.signature(new ObjectKey(avatarId)).into(avatarView);
	}

	public float getAspectRatio()
	{
		return aspectRatio;
	}

	public boolean getAspectRatioEnabled()
	{
		return aspectRatioEnabled;
	}

	public int getDominantMeasurement()
	{
		return this.dominantMeasurement;
	}

	public ImageView getImageView()
	{
		return avatarView;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Distance, along each axis, from the view's corner to the avatar circle at 45 degrees
		int viewBoundWidth = getWidth();
		// For a 100 px view, the radius is 50 and d = sqrt(5000) - 50 = 20.71.
		int radius = viewBoundWidth / 2;
		double d = Math.sqrt(radius * radius * 2) - radius;
		// That gives 20.71 / sqrt(2) = 14.64, so 14 px in from each of the right and bottom edges.
		int possibleIconOffset = (int) Math.sqrt(d * d / 2.0);
		// The new params apply on a later layout pass; the width read below is still the current
		// laid-out one. Setting them asks for another layout, so only a changed size is set.
		ViewGroup.LayoutParams params = statusView.getLayoutParams();
		// With a factor of 4 and a 100 px view, the icon becomes 25 px; the width check stops each
		// layout pass from requesting another.
		if (presenceScaleFactor > 1 && params.width != viewBoundWidth / presenceScaleFactor)
		{
			int presenceIconSize = viewBoundWidth / presenceScaleFactor;
			params.height = presenceIconSize;
			params.width = presenceIconSize;
			statusView.setLayoutParams(params);
		}

		// This is the status view's width from the current layout, not the size that may have just
		// been set.
		int presenceIconSize = statusView.getWidth();

		// Position that centres the presence icon on the edge of the avatar circle
		possibleIconOffset = viewBoundWidth - possibleIconOffset - presenceIconSize / 2;
		// With a 100 px view, an offset of 14 and a 20 px icon, the position is 100 - 14 - 10 =
		// 76, and 20 + 76 = 96 fits, so the icon is moved; otherwise it keeps its old position.
		if (presenceIconSize + possibleIconOffset < viewBoundWidth)
		{
			statusView.setX(possibleIconOffset);
			statusView.setY(possibleIconOffset);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Both sides use the smaller spec size, so the view is square no matter what the parent
		// allows.
		int size = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
		// setTextSize takes sp, and integer division drops the remainder: a 48 px side gives 4 sp.
		letterView.setTextSize(size/10);
		ViewGroup.LayoutParams params = statusView.getLayoutParams();
		// Views under 50 dp wide get a 15 dp status icon; comparing first avoids resetting params
		// that already match.
		if (width < AppUtils.dpToPx(50) && params.width != AppUtils.dpToPx(15)) {
			params.height = AppUtils.dpToPx(15);
			params.width = AppUtils.dpToPx(15);
			statusView.setLayoutParams(params);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}

	public void setAspectRatio(float aspectRatio)
	{
		this.aspectRatio = aspectRatio;
		// A layout pass is requested only when the ratio is enabled.
		if (aspectRatioEnabled)
			requestLayout();
	}

	public void setAspectRatioEnabled(boolean aspectRatioEnabled)
	{
		this.aspectRatioEnabled = aspectRatioEnabled;
		requestLayout();
	}

	public void setAvatarUrl(String avatarUrl)
	{
		avatarSource = avatarUrl;
		Context context = getContext();
		// A null or empty URL leaves the current image in place.
		if (!TextUtils.isEmpty(avatarUrl) && AppUtils.isActivityAlive(context))
		{
			GlideHelper.with(context).load(AppUtils.buildAvatarRequest(avatarUrl)).into(avatarView);
		}
	}

	public void setDominantMeasurement(int dominantMeasurement)
	{
		if (dominantMeasurement != AVATAR_DOMINANT_MEASUREMENT_HEIGHT && dominantMeasurement != AVATAR_DOMINANT_MEASUREMENT_WIDTH)
		{
			throw new IllegalArgumentException("Invalid measurement type.");
		}
		else
		{
			this.dominantMeasurement = dominantMeasurement;
			requestLayout();
		}
	}

	public void setGroupImage(Uri imageUri)
	{
		// The file's modified time becomes part of the signature, so an image rewritten at the
		// same path loads again instead of coming from cache.
		File file = new File(imageUri.getPath());
		if (file.exists())
		{
			long imageModified = file.lastModified();
			MediaStoreSignature fileSig = new MediaStoreSignature(null, imageModified, 0);
			Glide.with(getContext()).load(file).signature(fileSig).into(avatarView);
		}
		else
			setImageResource(R.drawable.ic_group_icon_default);
	}

	public void setImageResource(int resId)
	{
		// Hides the letter so only the image shows.
		letterView.setVisibility(View.GONE);
		avatarView.setImageResource(resId);
	}

	public void setLetter(String letter)
	{
		// Null or empty input shows "#"; otherwise the first character is upper-cased, and a digit
		// also shows "#", so "alice" shows "A" and "7up" shows "#".
		if (letter == null || letter.length() == 0)
			letterView.setText("#");
		else
		{
			String uppercase = letter.substring(0, 1).toUpperCase();
			if (TextUtils.isDigitsOnly(uppercase))
				letterView.setText("#");
			else
				letterView.setText(uppercase);
		}
	}

	public void setPresenceIcon(int status) {
		// Status codes -1 to 5 each map to an icon; any other code leaves the current icon
		// unchanged.
		Integer iconId = null;
		switch (status) {
			case -1:
				iconId = R.drawable.ic_presence_ringing;
				break;
			case 0:
				iconId = R.drawable.status_online;
				break;
			case 1:
				iconId = R.drawable.ic_presence_busy;
				break;
			case 2:
				iconId = R.drawable.ic_presence_dnd;
				break;
			case 3:
				iconId = R.drawable.ic_presence_away;
				break;
			case 4:
				iconId = R.drawable.ic_presence_off;
				break;
			case 5:
				iconId = R.drawable.ic_presence_oncall;
				break;
		}

		if (iconId != null) {
			// Ringing uses an animated vector drawable
			if (status != -1)
				statusView.setImageResource(iconId);
			else {
				// Ringing is loaded as an animated vector, and its animation is started straight
				// after it is set.
				AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(getContext(), iconId);
				statusView.setImageDrawable(drawable);
				((Animatable)statusView.getDrawable()).start();
			}
		}
	}

	public void setPresenceIconScaleFactor(int presenceScaleFactor)
	{
		// Zero or negative values are ignored and the previous factor is kept, so onLayout never
		// divides by zero.
		if (presenceScaleFactor <= 0)
			return;
		this.presenceScaleFactor = presenceScaleFactor;
		requestLayout();
	}

	public void setThreadIcon(int color)
	{
		setImageResource(R.drawable.ic_thread_list);
		((CircleImageView) avatarView).setCircleBackgroundColor(color);
	}

	public void setUri(Object uri)
	{
		// Accepts any non-null object, except an empty String.
		if (uri != null && (!(uri instanceof String) || !TextUtils.isEmpty((String) uri)))
		{
			avatarSource = uri;
			// An Integer is treated as a drawable resource id and shown directly, with the letter
			// hidden.
			if (uri instanceof Integer)
			{
				letterView.setVisibility(View.GONE);
				avatarView.setImageResource((Integer) uri);
			}
			else
			{
				Context context = getContext();
				if (AppUtils.isActivityAlive(context))
				{
					// Any other source goes to Glide and is cropped to a circle.
					GlideHelper.with(context).load(uri).transform(new CircleCrop()).into(avatarView);
				}
			}
		}
	}
}
