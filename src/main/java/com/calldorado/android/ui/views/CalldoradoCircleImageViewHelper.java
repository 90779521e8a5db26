/*
 * Builds and redraws one circular caller avatar. Each public show call overwrites the shared name,
 * number, spam flag and view mode. It then calls createView, which sizes and borders the view for
 * that mode, resolves the contact URI for the number, and either draws a spam icon at once or
 * starts ContactPhotoTask. That task decodes the contact photo off the main thread. On completion
 * it loads the photo through Picasso or falls back to setUnknownOrInitialsView, which reads name
 * and viewMode at that later time, so a show call made meanwhile changes what the fallback draws.
 */
package com.calldorado.android.ui.views;

import android.Manifest;
import com.calldorado.util.CalldoradoUtils;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.CallerInfoStore;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.R;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.wic.AvatarDrawableBuilder;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.PermissionUtil;
import com.squareup.picasso.Picasso;

/**
 * Use this for circle imageview
 */
public class CalldoradoCircleImageViewHelper {

    public static final String TAG = "CalldoradoCircleImageViewHelper";
    private Context context;
    /**
     * The single view that every show call reconfigures; the helper never replaces it, so callers
     * can attach it once.
     */
    private CircleImageView imageView;
    private ColorCustomization colors;

    /**
     * Pixel sizes computed once from dp values; center and small are both 42dp, large and medium
     * both 72dp, and createView picks one per view mode.
     */
    private int sizeCenter;
    private int sizeLarge;
    private int sizeXLarge;
    private int sizeMedium;
    private int sizeSmall;
    private int sizeBadge;

    /**
     * Border widths in pixels, 1dp or 2dp, also chosen per view mode in createView.
     */
    private int borderThin;
    private int borderMedium;
    private int borderWide;
    private int borderSpam;
    private int borderNone;
    private int borderDefault;

    /**
     * Selects size and border in createView; setUnknownOrInitialsView also treats mode 1 as the
     * compact avatar and mode 5 as the badge with its drawable icon.
     */
    private int viewMode;
    private Contact contact;
    private boolean isSpam;
    private boolean isBusiness;
    /**
     * Written only by loadContactUri and handed to ContactPhotoTask when createView starts it;
     * null when no contact matches.
     */
    private Uri contactUri = null;
    private String number;
    private String name;

    public CalldoradoCircleImageViewHelper(Context context) {
        this.context = context;

        imageView = new CircleImageView(context);

        colors = CalldoradoApplication.getInstance(context).getColorCustomization();

        sizeCenter = CalldoradoUtils.dpToPx(42, context);
        sizeLarge = CalldoradoUtils.dpToPx(72, context);
        sizeXLarge = CalldoradoUtils.dpToPx(76, context);
        sizeMedium = CalldoradoUtils.dpToPx(72, context);
        sizeSmall = CalldoradoUtils.dpToPx(42, context);
        sizeBadge = CalldoradoUtils.dpToPx(50, context);

        borderThin = CalldoradoUtils.dpToPx(1, context);
        borderMedium = CalldoradoUtils.dpToPx(2, context);
        borderWide = CalldoradoUtils.dpToPx(2, context);
        borderSpam = CalldoradoUtils.dpToPx(2, context);
        borderNone = CalldoradoUtils.dpToPx(1, context);
        borderDefault = CalldoradoUtils.dpToPx(1, context);
    }



    /**
     * The photo callback and the fallback also draw through this getter, so they always target the
     * same view it returns.
     */
    public final CircleImageView getImageView() {
        return imageView;
    }

    /**
     * Badge entry point: it forces mode 5 and clears the spam flag, so the result is a contact
     * photo, initials, the badge's unknown icon or a hidden view.
     */
    public final void showNumberAndName(final String name, final String number)
    {
        CalldoradoLogger.debug(TAG, "setView: 5, " + name+", "+number);
        isSpam = false;
        isBusiness = false;
        this.name = name;
        this.number = number;
        viewMode = 5;
        createView();
    }

    /**
     * The caller value becomes the view mode unchanged; createView handles modes 0 to 6.
     */
    public final void showSearchResult(final boolean isSpam, final Search s, final int caller)
    {


        // Logs number and name before they are reassigned below, so these show the values from the
        // previous call.
        CalldoradoLogger.debug(TAG, "setView: isSpam: " + isSpam + ", isBusiness: " + isBusiness
                + ", number: " + number + ", name: " + name+ ", caller: " + caller);

        this.isSpam = isSpam;
        this.isBusiness = isBusiness;
        viewMode = caller;
        // With a search result the number is taken from it, falling back to its second number if empty
        if (s == null) {
            if(TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getConfig().getPhoneNumber())){
                this.number = CallerInfoStore.getInstance(context).unknownText;
            }else {
                this.number = CalldoradoApplication.getInstance(context).getConfig().getPhoneNumber();
            }
            this.name = CallerInfoStore.getInstance(context).unknownText;
        }
        else{
            number = s.getPhoneNumber();
            if (TextUtils.isEmpty(number)) {
                number = s.getAlternativeNumber();
            }
            this.name = s.getName();
        }



        if(this.name==null||(this.name!=null&&this.name.isEmpty())){
            CalldoradoLogger.debug(TAG,"setView: setName1 "+this.name);
            this.name = this.name;
        }else if(this.name.contains(CallerInfoStore.getInstance(context).hiddenNameText)||
                CallerInfoStore.getInstance(context).hiddenNameText.contains(this.name)){
            CalldoradoLogger.debug(TAG,"setView: setName2 "+this.name);
            this.name = this.name;
        }








        createView();
    }

    /**
     * Looks up the contact for the given number and stores its URI
     */
    private void loadContactUri(String number) {

        // Both early returns leave contact and contactUri as an earlier call set them, so a reused
        // helper without permission or number keeps the previous contact's URI.
        if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return;
        }
        if (number == null||number.isEmpty()) {
            return;
        }

        ContactApi.getApi().reset();
        contact = ContactApi.getApi().getContactByPhone(context, number);
        if (contact != null) {
            // The contact id is appended to the contacts content URI; both loadPhoto and Picasso
            // later read the photo through this URI.
            contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
        } else {
            contactUri = null;
        }
    }

    private void createView() {
        CalldoradoLogger.debug(TAG, "createView: " + viewMode + ", " + number + ", " + name);
        LinearLayout.LayoutParams params = null;
        // Each mode gets a fixed size and border, and modes 3 and 6 are identical. Only mode 2 is
        // centered horizontally, which takes effect inside a vertical LinearLayout.
        switch (viewMode) {
            case 0:
                params = new LinearLayout.LayoutParams(sizeMedium, sizeMedium);
                imageView.setBorderWidth(borderSpam);
                break;
            case 1:
                imageView.setBorderWidth(borderNone);
                params = new LinearLayout.LayoutParams(sizeSmall, sizeSmall);
                break;
            case 2:
                params = new LinearLayout.LayoutParams(sizeCenter, sizeCenter);
                params.gravity = Gravity.CENTER_HORIZONTAL;

                imageView.setBorderWidth(borderThin);
                break;
            case 3:
                imageView.setBorderWidth(borderWide);
                params = new LinearLayout.LayoutParams(sizeXLarge, sizeXLarge);
                break;
            case 4:
                params = new LinearLayout.LayoutParams(sizeLarge, sizeLarge);
                imageView.setBorderWidth(borderMedium);
                break;

            case 5:
                params = new LinearLayout.LayoutParams(sizeBadge, sizeBadge);
                imageView.setBorderWidth(borderDefault);
                break;
            case 6:
                imageView.setBorderWidth(borderWide);
                params = new LinearLayout.LayoutParams(sizeXLarge, sizeXLarge);
                break;
        }

        imageView.setLayoutParams(params);

        // Fill and border colors depend only on the spam flag here.
        imageView.setFillColor(colors.getFillColor(isSpam));
        imageView.setBorderColor(colors.getBorderColor(isSpam));

        // A null number falls back to the configured phone number before the contact lookup.
        number = number == null ? CalldoradoApplication.getInstance(context).getConfig().getPhoneNumber() : number;
        loadContactUri(number);

        imageView.setVisibility(View.VISIBLE);

                // The spam icon is drawn synchronously, ignoring the lookup just done. Otherwise
                // the task receives the URI as it is now, so later changes to contactUri do not
                // reach a running task.
                if (isSpam) {
                    createSpamView();
                } else {
                    new ContactPhotoTask(context, contactUri).execute();
                }
    }

    private void createSpamView() {
        CalldoradoLogger.debug(TAG, "createSpamView");

        // The icon size 80 is passed without dp conversion. Example for the padding: at density
        // 2.0, 10dp gives 20.0 and ceil keeps 20, so the icon gets 20px on three sides and 40px at
        // the bottom.
        int padding = 0;
        int size = 80;

        if (context != null){
            padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        }
        int borderWidth = CalldoradoUtils.dpToPx(33, context);
        DimensionUtils.setCircleBackground(imageView, 0, borderWidth);

        Bitmap bmp;
        SvgFontView view = new SvgFontView(context, "\ue905");
        view.setColor(colors.getIconColor(true));
        view.setSize(size);
        view.setPadding(padding, padding, padding, padding * 2);
        view.setColor(colors.getIconColor(true));
        // The glyph view is never attached to a layout; it is drawn into a bitmap, and that bitmap
        // becomes the image.
        bmp = CalldoradoUtils.getViewBitmap(view);
        imageView.setImageBitmap(bmp);
    }

    /**
     * Loads the contact photo in the background and shows it, or falls back to initials or the unknown image
     */
    private final class ContactPhotoTask extends AsyncTask {
        /**
         * Context and URI are fixed when the task is built; imageView is reached through the
         * enclosing helper.
         */
        private Context context;
        private Uri uri;
        /**
         * Starts null for each new task and is set only by a decode.
         */
        private Bitmap bmp;

        public ContactPhotoTask(Context context, Uri photoUri) {
            this.context = context;
            uri = photoUri;
        }

        @Override
        protected Bitmap doInBackground(Object[] objects) {
            Bitmap bitmap = loadPhoto();
            return bitmap;
        }

        private Bitmap loadPhoto() {
            Uri photoUri = uri;
            // No contact was found, so null goes to onPostExecute, which uses the fallback.
            if (photoUri == null) {
                return null;
            }
            try {
                CalldoradoLogger.debug(TAG, "context is null? " + (context == null) + ", " +
                        "      Uti is null? " + (uri == null));
                // openContactPhotoInputStream returns null when the contact has no photo, and
                // decodeStream returns null for a null stream, which also leads to the fallback.
                bmp = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(), photoUri));

            } catch (SQLiteException e) {
            }
            // An SQLiteException is swallowed and bmp stays null, so a query failure looks the
            // same as a missing photo.
            return bmp;
        }


        @Override
        protected void onPostExecute(Object object) {
            // The decoded bitmap only proves that a photo exists. The image shown is loaded again
            // by Picasso from the same URI, resized to the square size DimensionUtils.dpToPx
            // gives.
            Bitmap photo = (Bitmap) object;
            if (photo != null && imageView != null && context != null) {
                CalldoradoLogger.debug(TAG, "Image bmp!=null, we have a contact image");

                Picasso.get().load(uri)
                        .resize(com.calldorado.android.ui.DimensionUtils.dpToPx(context), com.calldorado.android.ui.DimensionUtils.dpToPx(context))
                        .into(getImageView());
            } else {
                CalldoradoLogger.debug(TAG, "Image not existent on contact, using initals");
                setUnknownOrInitialsView();
            }
        }
    }

    /**
     * Will set necessary views and data Display either initals or unknown placeholder image
     */
    private void setUnknownOrInitialsView() {
        if (getImageView() == null) {
            return;
        }
        CalldoradoLogger.debug(TAG, "setUnknownOrInitialsView");

        // Defaults for the larger modes are 20dp padding, an icon size of 80 passed without dp
        // conversion, 26dp text and a 72dp avatar.
        int padding = 0;
        int size = 80;
        int textSize = 26;


        if (context != null){
            padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
        }
        int avatarSize = 72;
        // Mode 1 is the small 42dp view, so everything shrinks: 8dp padding, a 34dp icon converted
        // to pixels, 16dp text and a 42dp avatar.
        if (viewMode == 1) {
            padding = 0;
            size = 34;
            textSize = 16;
            avatarSize = 42;
            if (context != null){
                padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
            }
            size = CalldoradoUtils.dpToPx(size, context);
        }
        getImageView().setVisibility(View.VISIBLE);
        View bitmapView;
        // A name counts as unknown when it is null, empty or whitespace only, or equal ignoring
        // case to the unknown text, the placeholder text or the unknown text with all punctuation
        // removed. For example, if that text ended in a period, the same word without it still
        // matches.
        if (TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0 ||
                name.equalsIgnoreCase(CallerInfoStore.getInstance(context).unknownText) || name.equalsIgnoreCase(CallerInfoStore.getInstance(context).placeholderText) ||
                name.equalsIgnoreCase(CallerInfoStore.getInstance(context).unknownText.replaceAll("\\p{P}", ""))) {
            CalldoradoLogger.debug(TAG, "Display unknown placeholder image");

            // If we have a badge, then we want to show the unknown icon through xml
            if (viewMode == 5) {
                bitmapView = new ImageView(context);
                bitmapView.setLayoutParams(new ViewGroup.LayoutParams(CalldoradoUtils.dpToPx(50, context),CalldoradoUtils.dpToPx(50, context)));
                bitmapView.setBackground(context.getResources().getDrawable(R.drawable.cdo_ic_noanswer_unknown));
            // Otherwise create the unknown icon through code (unknown icon as avatar)
            } else {
                bitmapView = new SvgFontView(context, "\ue911");
                ((SvgFontView) bitmapView).setColor(colors.getIconColor(false));
                ((SvgFontView) bitmapView).setSize(size);
                ((SvgFontView) bitmapView).setPadding(padding, padding, padding, padding);
            }
        } else {
            // The hidden-name text hides the whole view instead of drawing initials; this needs an
            // exact match ignoring case, unlike the containment check in showSearchResult.
            if (name.equalsIgnoreCase(CallerInfoStore.getInstance(context).hiddenNameText)) {
                getImageView().setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }

            CalldoradoLogger.debug(TAG, "Name NOT empty");
            String firstName;
            String lastName;
            firstName = "";
            lastName = "";

            // Splits on single spaces; split drops trailing empty pieces, so the last piece is
            // never empty and lastName has at least two characters, which keeps the substring
            // below in range. Every loop pass sets the same values from the first and last pieces
            // only.
            String[] splitName = name.split(" ");
            for (int i = 0; i < splitName.length; i++) {
                if (splitName.length == 1) {
                    firstName = splitName[0];
                } else {
                    firstName = splitName[0];
                    lastName = splitName[splitName.length - 1];

                    lastName = "." + lastName;
                }
            }
            CalldoradoLogger.debug(TAG, "Firstname: " + firstName);
            CalldoradoLogger.debug(TAG, "Lastname: " + lastName);

            // Example: Jane Mary Doe gives firstName Jane and lastName .Doe, cut to J and .D, so
            // the avatar text is J.D. A single word Jane gives only J. A leading space makes the
            // first piece empty, leaving just .D.
            firstName = !TextUtils.isEmpty(firstName) ? firstName.substring(0, 1) : "";
            lastName = !TextUtils.isEmpty(lastName) ? lastName.substring(0, 2) : "";

            // The round avatar is sized in pixels from avatarSize and textSize and uses the
            // non-spam icon color.
            AvatarDrawableBuilder avatarDrawableBuilder = AvatarDrawableBuilder.builder().beginConfig()
                    .width(CalldoradoUtils.dpToPx(avatarSize, context))
                    .height(CalldoradoUtils.dpToPx(avatarSize, context))
                    .textColor(CalldoradoApplication.getInstance(context).getColorCustomization().getIconColor(false))
                    .fontSize(CalldoradoUtils.dpToPx(textSize, context))
                    .endConfig()
                    .round().build(firstName + lastName);

            // Initials return here, so the circle background and bitmap step below apply only to
            // the unknown icons.
            getImageView().setImageDrawable(avatarDrawableBuilder);
            getImageView().setFillColor(colors.getFillColor(false));
            return;
        }

        // Unknown icons get the non-spam fill as a circle background with a 33dp border width.
        // Then the icon view is drawn into a bitmap, and any exception there is swallowed, leaving
        // the previous image in place.
        DimensionUtils.setCircleBackground(getImageView(), colors.getFillColor(false), CalldoradoUtils.dpToPx(33, context));
        try{
            getImageView().setImageBitmap(CalldoradoUtils.getViewBitmap(bitmapView));
        }catch (Exception e){

        }
    }
    
}
