/*
 * Builds a horizontally scrolling row of round action icons, one per comma-separated entry in the
 * client config's carousel string, and forwards icon taps to an optional listener. The
 * constructors only store the caller's call and contact flags, then call init. init filters the
 * entry list, optionally swaps one entry into slot 3, inflates the layout, and rebuilds
 * carouselItemList in on-screen order. init may run again, as changeContactToEdit does, and each
 * run replaces all views and the item list. adjustPadding spaces the icons to the screen width,
 * and getCarouselPosition maps an item type back to its index from the latest build.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CarouselView extends HorizontalScrollView {

    private static final String TAG = CarouselView.class.getSimpleName();
    private int rating;
    private boolean isBusiness;
    private String number;
    private boolean isCia;
    private String name;
    private boolean isSearch;
    private boolean isSpam;
    private boolean isInContacts;
    private Context context;
    private Search search;
    private String callType;
    private SvgFontView saveEditFontView;
    private long callDuration = 0;
    private boolean manualSearch;
    /**
     * When null, init attaches no click handlers, so every icon is inert.
     */
    private CarousellItemClickListener carousellItemClickListener;
    private int debugCounter = 0;
    /**
     * Filled by init in the same order that the item views are added to carousel_container, so an
     * index here is also a child index there.
     */
    private ArrayList<CarouselItem> carouselItemList;

    /**
     * No flags are stored, so every boolean keeps its default of false and the listener stays
     * null; the contact entry therefore shows the add icon and taps do nothing.
     */
    public CarouselView(Context context) {
        super(context);
        this.context = context;
        init(-1);
    }

    /**
     * itemPosition is handed to init, which swaps that entry with index 3; the listener is null,
     * so the built icons have no click handlers.
     */
    public CarouselView(Context context, String callType, String name, String number,
                        boolean isCia, boolean isBusiness, boolean isSpam, boolean isSearch,
                        Search search, boolean isInContacts, int itemPosition) {
        super(context);
        this.context = context;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isCia = isCia;
        this.isBusiness = isBusiness;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        this.isInContacts = isInContacts;
        this.carousellItemClickListener = null;

        init(itemPosition);
    }

    /**
     * Same stored state as the constructor above, plus a listener; it passes -1 so that no entry
     * is swapped.
     */
    public CarouselView(Context context, String callType, String name,
                        String number, boolean isCia, boolean isBusiness, boolean isSpam,
                        boolean isSearch, Search search, boolean isInContacts, CarousellItemClickListener listener) {
        super(context);
        this.context = context;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.isCia = isCia;
        this.isBusiness = isBusiness;
        this.isSpam = isSpam;
        this.isSearch = isSearch;
        this.search = search;
        this.isInContacts = isInContacts;

        carousellItemClickListener = listener;
        init(-1);
    }

    /**
     * Removes one "block" entry when blocking is active but not visible, by shifting each later
     * entry left in place and dropping the last slot. For example, ["phone","block","share"]
     * becomes ["phone","share","share"] inside the loop and is returned as ["phone","share"]. The
     * input array itself is overwritten.
     */
    public String[] modifyItensList(String[] list){
        boolean removeBlock = false;
        for (int i = 0; i < list.length; i++){
            if ("block".equals(list[i]) && CalldoradoUtils.isActiveButNotVisibleBlockingEnabled(context)){
                removeBlock = true;
            }
            // Once the flag is set, the same iteration already overwrites the "block" slot with
            // its successor, and every later slot takes the next one.
            if (removeBlock && i < list.length - 1) {
                list[i] = list[i + 1];
            }
        }
        // Without a match, the caller's array is returned as it is, with no copy.
        if (removeBlock){
            String[] newList = Arrays.copyOfRange(list, 0, list.length - 1);
            return newList;
        }
        else {
            return list;
        }
    }

    @SuppressWarnings("deprecation")
    public void init(int itemPosition) {

        // The config is read on every init, so a rebuild picks up its current carousel string and
        // colours.
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        String carouselItems = clientConfig.getCarouselItems();

        // The "quicksms" entry, with its comma if any, is kept only on API 23+ when SEND_SMS has
        // been requested. A null config string passes through unchanged.
        String itemNum = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CalldoradoUtils.hasRequestedPermission(context, Manifest.permission.SEND_SMS)) || (carouselItems == null)) ? carouselItems : carouselItems.replaceAll("quicksms,?","");

        //modify item list
        String[] itemList = modifyItensList(itemNum.split(","));

        //swap the item at index 3 with the requested position
        if(itemPosition != -1){
            // This needs at least four entries and an itemPosition inside the array, or indexing
            // throws. For example, itemPosition 1 makes entries 1 and 3 trade places.
            String temp = itemList[3];
            itemList[3] = itemList[itemPosition];
            itemList[itemPosition] = temp;
        }



        // Any earlier build is removed, then the layout is inflated into this view on every call.
        setHorizontalScrollBarEnabled(false);
        removeAllViews();
        inflate(context, R.layout.cdo_carousel_view, this);

        LinearLayout carouselContainer = (LinearLayout) findViewById(R.id.carousel_container);
        // A new list replaces the old one, so a list obtained from getCarouselItemList before a
        // rebuild no longer matches the views.
        carouselItemList = new ArrayList<>();

        for (int i = 0; i < itemList.length; i++) {
            // Each entry inflates its own item layout without a parent; it is attached to
            // carousel_container only at the end of the iteration.
            final LinearLayout carouselItemContainer = (LinearLayout) inflate(context, R.layout.cdo_carousel_list_item, null);
            final RelativeLayout carouselItem = (RelativeLayout) carouselItemContainer.findViewById(R.id.carousel_item);
            CarouselItem carousellItem = new CarouselItem();

            int paddingTopBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_top_bottom);
            LinearLayout container = (LinearLayout) carouselItemContainer.findViewById(R.id.carousel_item_container);
            // Both horizontal sides get the adjustPadding value for the whole entry count, so the
            // spacing narrows as more entries must fit.
            container.setPadding(adjustPadding(itemList.length), paddingTopBottom,adjustPadding(itemList.length),paddingTopBottom);

            ImageView carouselItemIcon = new ImageView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.carousel_item_padding);
            carouselItemIcon.setPadding(padding,padding,padding,padding);

            // Stays null for a token that matches no case; such an entry gets no background and no
            // item type, but it still gets an empty icon view.
            GradientDrawable bck = null;

            // Tokens are matched exactly and case-sensitively against the config strings, after
            // the quicksms and block filtering above.
            switch (itemList[i]) {
                case "phone":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    carouselItemIcon.setImageResource(R.mipmap.demo_phone);

                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                carousellItemClickListener.onPhoneClick();
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.Call);
                    break;
                case "quicksms":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    carouselItemIcon.setImageResource(R.mipmap.demo_message);

                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                carousellItemClickListener.onQuickSmsClick();
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.SmsQuick);
                    break;
                case "contact":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});

                    // The icon is fixed at build time, so switching from add to edit needs a
                    // rebuild, which changeContactToEdit does.
                    if (isInContacts) {
                        carouselItemIcon.setImageResource(R.mipmap.demo_edit);
                    } else {
                        carouselItemIcon.setImageResource(R.mipmap.demo_add);
                    }

                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The handler reads isInContacts when tapped, not when built, so
                                // it follows the field's current value.
                                if (isInContacts) {
                                    carousellItemClickListener.onEditContactClick();
                                } else {
                                    carousellItemClickListener.onAddContactClick();
                                }
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.ContactSaveEdit);
                    break;
                case "message":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    carouselItemIcon.setImageResource(R.mipmap.demo_message);
                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                carousellItemClickListener.onMessageClick();
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.Sms);
                    break;
                case "settings":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    carouselItemIcon.setImageResource(R.mipmap.demo_settings);
                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                carousellItemClickListener.onSettingsClick();
                            }
                        });
                    }
                    break;
                case "block":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // This is the only callback that receives the tapped icon view.
                                carousellItemClickListener.onBlockClick(arg0);
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.Block);
                    break;
                case "native":
                    // Unlike the fixed-colour entries, this gradient runs between the config's
                    // aftercall left and right colours, and no image or click handler is set.
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            clientConfig.getAftercallBgLeftColor(), clientConfig.getAftercallBgRightColor()});
                    carousellItem.setItemType(CarouselItemType.Native);
                    break;
                case "share":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                    Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                CarousellItemClickListener listener = carousellItemClickListener;
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.Share);
                    break;
                case "remind":
                    bck = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                    Color.parseColor("#efefef"), Color.parseColor("#efefef")});
                    if (carousellItemClickListener != null) {
                        carouselItemIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                CarousellItemClickListener listener = carousellItemClickListener;
                            }
                        });
                    }
                    carousellItem.setItemType(CarouselItemType.Remind);
                    break;
            }

            // The ripple is applied to every icon, whatever its type.
            CalldoradoUtils.setRippleBackground(context, carouselItemIcon, true);

            int borderRadius = context.getResources().getDimensionPixelSize(R.dimen.carousel_item_radius);

            if (bck != null) {
                // GradientDrawable takes eight radii, an x/y pair for each of the four corners, so
                // all corners get the same carousel_item_radius.
                bck.setCornerRadii(new float[] { borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius });
                carouselItem.setBackgroundDrawable(bck);
            }
            carouselItem.addView(carouselItemIcon);
            carouselContainer.addView(carouselItemContainer);

            // The icon is kept on the item so that callers of getCarouselItemList can reach the
            // view for a given type.
            carousellItem.setImageView(carouselItemIcon);
            carouselItemList.add(carousellItem);
        }
    }

    /**
     * Returns the padding in pixels for each side of an icon. The leftover width is the screen
     * width minus twice the outer card margin minus the count times the item size. Up to five
     * items, each gets leftover/(2n) per side. For example, with a width of 1080, a margin of 16
     * and an item size of 120, four items leave 1080-32-480=568, and 568/8 gives 71. The result is
     * negative when the items exceed the screen.
     */
    public int adjustPadding(int lenght){

        int horizontal = 0;
        // Counts above five are capped at six, so a long list is sized as six items and scrolls
        // instead of shrinking further.
        if (lenght > 5){
            lenght = 6;
        }
        int elements = lenght ;

        int cardWidth = context.getResources().getDimensionPixelSize(R.dimen.card_view_margin_outer) *2;

        int itemWidth = lenght * context.getResources().getDimensionPixelSize(R.dimen.carousel_item_size);
        double itemPadding = 0;
        int totalPadding;
        totalPadding = CalldoradoUtils.getScreenWidth(context) - cardWidth - itemWidth ;
        // Integer division, so the result truncates; this is the value used for five items or
        // fewer.
        horizontal =  totalPadding / (elements * 2);

        // For more than five items, the leftover is divided by 1.5 times six, which is 9, giving
        // wider gaps than leftover/12 so that part of the row overflows and scrolls.
        itemPadding = totalPadding / (1.5 *elements) ;
        if ( lenght > 5) {
            horizontal = (int) itemPadding;
        }
        return horizontal;
    }


    /**
     * Marks the number as saved and rebuilds with no swap, so the contact entry shows the edit
     * icon. Any itemPosition given to the constructor is not reapplied.
     */
    public void changeContactToEdit() {
        isInContacts = true;
        init(-1);
    }

    /**
     * There is one callback for each action that init can wire, and init calls it only when a
     * listener was supplied.
     */
    public interface CarousellItemClickListener {
        void onPhoneClick();

        void onQuickSmsClick();

        void onAddContactClick();

        void onEditContactClick();

        void onMessageClick();

        void onSettingsClick();

        void onBlockClick(View view);

    }

    /**
     * Stored on each CarouselItem by init and used by getCarouselPosition for lookups.
     */
    public enum CarouselItemType {
        Call,
        SmsQuick,
        ContactSaveEdit,
        Sms,
        Settings,
        Share,
        Remind,
        Native,
        Block;
    }

    /**
     * Pairs a built icon with its type. This is an inner class, so each instance belongs to the
     * CarouselView that created it.
     */
    public final class CarouselItem {
        private ImageView imageView;
        private CarouselItemType itemType;

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setItemType(CarouselItemType itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Returns the live list from the latest init, not a copy, and it is null if init has not run.
     */
    public ArrayList<CarouselItem> getCarouselItemList() {
        return carouselItemList;
    }

    /**
     * A linear scan that returns the index of the first item with the given type, or -1 when none
     * matches. Items without a type are never matched.
     */
    public int getCarouselPosition(CarouselItemType carouselItemType){
        int position = 0;
        for (CarouselItem el : carouselItemList){
            if (el.itemType == carouselItemType){
                return position;
            }
            position ++;
        }
        return -1;
    }

}
