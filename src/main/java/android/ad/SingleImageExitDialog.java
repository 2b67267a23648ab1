/*
 * Builds and shows a one-image exit dialog when run. The new Dialog is stored in
 * adManager.exitDialog, where the button, image and dismiss listeners later reach it through this
 * object's fields. The image comes from the given bitmap or, when that is null, from an
 * asynchronous load whose callback fills it in. adManager.singleImageLoaded records which of these
 * holds and gates the image click handler, and layouts and view ids are resolved by name in the
 * host package.
 */
package android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

final class SingleImageExitDialog implements Runnable
{
    SingleImageExitDialog(AdManager adManager, Activity activity, Bitmap bitmap,
            AdInfo adInfo)
    {
        this.adManager = adManager;
        this.activity = activity;
        this.bitmap = bitmap;
        this.adInfo = adInfo;
    }
    
    public void run()
    {
        // The toast appears only when getExitMessage returns non-empty text. The method is called
        // once for the check and again for the text.
        if (!TextUtils.isEmpty(adManager.getExitMessage()))
        {
            Toast.makeText(activity, adManager.getExitMessage(), Toast.LENGTH_LONG).show();
        }
        
        // These ids are resolved before the dialog exists but are used only after setContentView,
        // because findViewById needs the content view in place.
        int download_tips_layout_id = activity.getResources().getIdentifier("rl_download_tips", "id", activity.getPackageName());
        int button_dlg_download_id = activity.getResources().getIdentifier("btn_dlg_download", "id", activity.getPackageName());
        
        int android_ad_exit_scr_dialog_layout_portrait = activity.getResources()
                .getIdentifier("android_ad_exit_scr_dialog_layout_portrait", "layout", activity.getPackageName());
        int android_ad_exit_scr_dialog_layout_landscape = activity
                .getResources()
                .getIdentifier("android_ad_exit_scr_dialog_layout_landscape" , "layout", activity.getPackageName());
        
        // Portrait is the default, and only ORIENTATION_LANDSCAPE selects the landscape layout.
        int screen_orientation_layout = android_ad_exit_scr_dialog_layout_portrait;
        Configuration currentConfiguration = activity.getResources().getConfiguration();
        if (currentConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screen_orientation_layout = android_ad_exit_scr_dialog_layout_landscape;
        }
        
        // The dialog must be assigned to the manager before any listener runs, since the listeners
        // read and clear adManager.exitDialog.
        adManager.exitDialog = new Dialog(activity);
        adManager.exitDialog.setTitle("确定退出软件吗?");
        adManager.exitDialog.setContentView(screen_orientation_layout);
        
        RelativeLayout tipsLayout = (RelativeLayout)adManager.exitDialog.findViewById(download_tips_layout_id);
        Button downloadButton = (Button)adManager.exitDialog.findViewById(button_dlg_download_id);
        
        int scrImageId = activity.getResources().getIdentifier("scrImage", "id", activity.getPackageName());
        ImageView scrImage = (ImageView)adManager.exitDialog.findViewById(scrImageId);
        // A ready bitmap counts as an impression right away. Otherwise the image is requested with
        // index 1 and SingleImageLoadCallback tracks the impression if the load succeeds; until
        // then the flag stays false, so taps on the image are ignored.
        if (this.bitmap != null)
        {
            adManager.trackImpression(adInfo.adId);
            adManager.singleImageLoaded = true;
            scrImage.setImageBitmap(this.bitmap);
        }
        else
        {
            adManager.singleImageLoaded = false; 
            adManager.imageLoader.loadImage(adInfo.imageUrl, 1, new SingleImageLoadCallback(this, scrImage));
        }
        
        scrImage.setOnClickListener(new SingleImageClickListener(this, tipsLayout,
                downloadButton));
        
        // btn0 finishes the activity, btn1 dismisses the dialog, and btn2 reports an exit and
        // dismisses it. All three act only when the manager has no ad listener.
        int btn0_id = activity.getResources().getIdentifier("btn0", "id", activity.getPackageName());
        Button button0 = (Button)adManager.exitDialog.findViewById(btn0_id);
        button0.setOnClickListener(new FinishActivityListener(this));

        int btn1_id = activity.getResources().getIdentifier("btn1", "id", activity.getPackageName());
        Button button1 = (Button)adManager.exitDialog.findViewById(btn1_id);
        button1.setOnClickListener(new DismissDialogListener(this));
        
        int btn2_id = activity.getResources().getIdentifier("btn2", "id", activity.getPackageName());
        Button button2 = (Button)adManager.exitDialog.findViewById(btn2_id);
        button2.setOnClickListener(new ExitAppDialogListener(this));
        
        // Cancelling with the back key also dismisses the dialog, so DialogDismissListener runs on
        // that path as well.
        adManager.exitDialog.setCancelable(true);
        adManager.exitDialog.setOnDismissListener(new DialogDismissListener(this));
        
        try
        {
            // An exception from show is logged and printed but not rethrown, and
            // adManager.exitDialog keeps the dialog that was not shown.
            adManager.exitDialog.show();
        }
        catch (Exception e)
        {
            Logger.logError(e.getMessage());
            e.printStackTrace();
        }
    }

    final AdManager adManager;
    final Activity activity;
    final Bitmap bitmap;
    final AdInfo adInfo;
}
