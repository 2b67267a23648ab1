/*
 * Builds and shows, when run, an exit dialog whose ViewPager pages through one to three ad images.
 * The new Dialog is stored in adManager.exitDialog, where the button and dismiss listeners later
 * find it, and a portrait or landscape layout is chosen by the current orientation. Each page gets
 * its picture from the given bitmap, from the image loader's getBitmap, or from an asynchronous
 * loadImage whose callback sets it later. The manager's first, second and third image-loaded flags
 * record which pages have a picture, and three indicator views follow the current page through
 * PageChangeListener.
 */
package android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class MultiImageExitDialog implements Runnable
{
    /**
     * pageCount is expected to be 1, 2 or 3, and adInfos must hold at least pageCount entries
     * because entries 1 and 2 are read by index. adInfo backs the first page, and bitmap may be
     * null when its image is not ready.
     */
    MultiImageExitDialog(AdManager adManager, Activity activity, int pageCount,
            Bitmap bitmap, AdInfo adInfo,
            ArrayList adInfos)
    {
        this.adManager = adManager;
        this.activity = activity;
        this.pageCount = pageCount;
        this.bitmap = bitmap;
        this.adInfo = adInfo;
        this.adInfos = adInfos;
    }

    public void run()
    {
        // The exit message is fetched twice, once to test it and once to show it, so the toast
        // appears only when the message is non-empty.
        if (!TextUtils.isEmpty(adManager.getExitMessage()))
        {
            Toast.makeText(activity, adManager.getExitMessage(), Toast.LENGTH_LONG).show();
        }
        
        // The dialog is stored on the manager first so that the listeners created below and the
        // dismiss handler act on this instance.
        adManager.exitDialog = new Dialog(activity);
        
        // Layouts and ids are looked up by name in the host app's package at run time, and
        // getIdentifier returns 0 for a name it cannot find.
        int android_ad_exit_scr_dialog_layout_portrait = activity
                .getResources()
                .getIdentifier("android_ad_new_exit_scr_dialog_layout_portrait",
                        "layout", activity.getPackageName());
        int android_ad_exit_scr_dialog_layout_landscape = activity
                .getResources()
                .getIdentifier("android_ad_new_exit_scr_dialog_layout_landscape",
                        "layout", activity.getPackageName());

        // Portrait is the default, and only ORIENTATION_LANDSCAPE switches the layout, so any
        // other orientation value also gets portrait.
        int screen_orientation_layout = android_ad_exit_scr_dialog_layout_portrait;
        Configuration currentConfiguration = activity.getResources()
                .getConfiguration();
        if (currentConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screen_orientation_layout = android_ad_exit_scr_dialog_layout_landscape;
        }
        
        adManager.exitDialog.setTitle("确定退出软件吗?");
        adManager.exitDialog.setContentView(screen_orientation_layout);
        
        int download_tips_layout_id = activity.getResources().getIdentifier("rl_download_tips", "id", activity.getPackageName());
        int button_dlg_download_id = activity.getResources().getIdentifier("btn_dlg_download", "id", activity.getPackageName());
        LayoutInflater inflater = activity.getLayoutInflater();
        List<View> viewList = new ArrayList<View>();
        int viewpagerLayoutId = activity.getResources().getIdentifier("viewpagerLayout", "id", activity.getPackageName());
        ViewPager viewpagerLayout = (ViewPager)adManager.exitDialog.findViewById(viewpagerLayoutId);
        
        // All three page views are inflated from the same android_ad_image layout, though only
        // pageCount of them are added to the pager.
        int layout = activity.getResources().getIdentifier("android_ad_image", "layout", activity.getPackageName());
        View v1 = inflater.inflate(layout, null);
        View v2 = inflater.inflate(layout, null);
        View v3 = inflater.inflate(layout, null);
        
        // A pageCount other than 1, 2 or 3 leaves viewList empty; for example, 4 gives a pager
        // with no pages.
        if (pageCount == 1)
        {
            viewList.add(v1);
        }
        else if (pageCount == 2)
        {
            viewList.add(v1);
            viewList.add(v2);
        }
        else if (pageCount == 3)
        {
            viewList.add(v1);
            viewList.add(v2);
            viewList.add(v3);
        }
        
        int image_tips_0 = activity.getResources().getIdentifier("dlg_image_tips0", "id", activity.getPackageName());
        ImageView image_tips0 = (ImageView)adManager.exitDialog.findViewById(image_tips_0);
        int image_tips_1 = activity.getResources().getIdentifier("dlg_image_tips1", "id", activity.getPackageName());
        ImageView image_tips1 = (ImageView)adManager.exitDialog.findViewById(image_tips_1);
        int image_tips_2 = activity.getResources().getIdentifier("dlg_image_tips2", "id", activity.getPackageName());
        ImageView image_tips2 = (ImageView)adManager.exitDialog.findViewById(image_tips_2);
        
        // All three indicators start visible, and the pageCount branches below hide the ones that
        // have no page.
        image_tips0.setVisibility(View.VISIBLE);
        image_tips1.setVisibility(View.VISIBLE);
        image_tips2.setVisibility(View.VISIBLE);
        
        int imageId = activity.getResources().getIdentifier("image", "id", activity.getPackageName());
        ImageView image = (ImageView)v1.findViewById(imageId);
        
        // With a ready bitmap, the first ad's impression is tracked at once. Otherwise the image
        // is requested with index 0, and MultiImageLoadCallback tracks the impression and sets the
        // image if the load returns a bitmap.
        if (this.bitmap != null)
        {
            adManager.trackImpression(adInfo.adId);
            adManager.firstImageLoaded = true;
            image.setImageBitmap(this.bitmap);
        }
        else
        {
            adManager.firstImageLoaded = false;
            adManager.imageLoader.loadImage(adInfo.imageUrl, 0, new MultiImageLoadCallback(this, image));
        }
        
        RelativeLayout tipsLayout = (RelativeLayout)v1.findViewById(download_tips_layout_id);
        Button downloadButton = (Button)v1.findViewById(button_dlg_download_id);
        
        // The first page's click listener gets that page's own tips layout and download button,
        // both taken from v1.
        image.setOnClickListener(new MultiImageClickListener(this,tipsLayout, downloadButton));
        
        // With one page every indicator is hidden, with two pages only the third is hidden, and
        // with three pages all stay visible.
        if (pageCount == 1)
        {
            image_tips0.setVisibility(View.INVISIBLE);
            image_tips1.setVisibility(View.INVISIBLE);
            image_tips2.setVisibility(View.INVISIBLE);
        }
        else if (pageCount == 2)
        {
            image_tips2.setVisibility(View.INVISIBLE);
            
            // The second image is read from the loader by URL. On this path, unlike the first
            // page, no impression is tracked here.
            Bitmap secondBmp = adManager.imageLoader.getBitmap(((AdInfo)adInfos.get(1)).imageUrl);
            ImageView imageTwo = (ImageView)v2.findViewById(imageId);
            if (secondBmp != null)
            {
                adManager.secondImageLoaded = true;
                imageTwo.setImageBitmap(secondBmp);
            }
            else
            {
                adManager.secondImageLoaded = false;
                // A missing second image is requested with index 1, and SecondPageLoadCallback
                // then sets it on imageTwo.
                adManager.imageLoader.loadImage(((AdInfo)adInfos.get(1)).imageUrl, 1,
                        new SecondPageLoadCallback(this,imageTwo)); 
            }
            
            RelativeLayout itemTipsLayoutTwo = (RelativeLayout)v2.findViewById(download_tips_layout_id);
            Button downloadButtonTwo = (Button)v2.findViewById(button_dlg_download_id);
            imageTwo.setOnClickListener(new SecondPageClickListener(this,itemTipsLayoutTwo, downloadButtonTwo));
        }
        else if (pageCount == 3)
        {
            // With three pages, the second page uses the ThirdDialogPage callback and click
            // listener classes, not the SecondPage ones used for two pages.
            Bitmap secondBmp = adManager.imageLoader.getBitmap(((AdInfo)adInfos.get(1)).imageUrl);
            ImageView imageTwo = (ImageView)v2.findViewById(imageId);
            if (secondBmp != null)
            {
                adManager.secondImageLoaded = true;
                imageTwo.setImageBitmap(secondBmp);
            }
            else
            {
                adManager.secondImageLoaded = false;
                adManager.imageLoader.loadImage(((AdInfo)adInfos.get(1)).imageUrl, 1,
                        new ThirdDialogPageLoadCallback(this,imageTwo)); 
            }
            
            RelativeLayout itemTipsLayoutTwo = (RelativeLayout)v2.findViewById(download_tips_layout_id);
            Button downloadButtonTwo = (Button)v2.findViewById(button_dlg_download_id);
            imageTwo.setOnClickListener(new ThirdDialogPageClickListener(this,itemTipsLayoutTwo, downloadButtonTwo));
            
            // The third page reads adInfos entry 2 and, when the image is not cached, loads it
            // with index 2.
            ImageView imageThree = (ImageView)v3.findViewById(imageId);
            Bitmap thirdBmp = adManager.imageLoader.getBitmap(((AdInfo)adInfos.get(2)).imageUrl);
            if (thirdBmp != null)
            {
                adManager.thirdImageLoaded = true;
                imageThree.setImageBitmap(thirdBmp);
            }
            else
            {
                adManager.thirdImageLoaded = false;
                adManager.imageLoader.loadImage(((AdInfo)adInfos.get(2)).imageUrl, 2,
                        new ThirdPageLoadCallback(this,imageThree)); 
            }
            
            RelativeLayout itemTipsLayoutThree = (RelativeLayout)v3.findViewById(download_tips_layout_id);
            Button downloadButtonThree = (Button)v3.findViewById(button_dlg_download_id);
            imageThree.setOnClickListener(new ThirdPageClickListener(this,itemTipsLayoutThree, downloadButtonThree));
        }
        
        // Indicator 0 is marked selected because the pager starts on the first page, and
        // PageChangeListener moves the selection as the page changes.
        image_tips0.setSelected(true);
        viewpagerLayout.setAdapter(new ImagePagerAdapter(viewList));
        viewpagerLayout.setOnPageChangeListener(new PageChangeListener(this,image_tips0,image_tips1,image_tips2));
        
        // btn0, btn1 and btn2 get the finish, dismiss and exit handlers, and each id is looked up
        // in the dialog's content view.
        int btn0_id = activity.getResources().getIdentifier("btn0", "id", activity.getPackageName());
        Button button0 = (Button)adManager.exitDialog.findViewById(btn0_id);
        button0.setOnClickListener(new MultiDialogFinishListener(this));
        
        int btn1_id = activity.getResources().getIdentifier("btn1", "id", activity.getPackageName());
        Button button1 = (Button)adManager.exitDialog.findViewById(btn1_id);
        button1.setOnClickListener(new MultiDialogDismissListener(this));
        
        int btn2_id = activity.getResources().getIdentifier("btn2", "id", activity.getPackageName());
        Button button2 = (Button)adManager.exitDialog.findViewById(btn2_id);
        button2.setOnClickListener(new MultiDialogExitListener(this));
        
        // The back key can cancel the dialog, and any dismissal runs MultiDialogDismissHandler.
        adManager.exitDialog.setCancelable(true);
        adManager.exitDialog.setOnDismissListener(new MultiDialogDismissHandler(this));
        
        try
        {
            // An exception from show is logged and printed but not rethrown, so
            // adManager.exitDialog still holds the dialog that was not shown.
            adManager.exitDialog.show();
        }
        catch (Exception e)
        {
            Logger.logError(e.getMessage());
            e.printStackTrace();
        }

    }
    
    /**
     * These fields are package-visible so the listener and callback classes can reach the manager,
     * activity and ad data through this object.
     */
    final AdManager adManager;
    final Activity activity;
    final int pageCount;
    final Bitmap bitmap;
    final AdInfo adInfo;
    final ArrayList adInfos;
}
