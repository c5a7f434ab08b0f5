package valnofen.wdit.com.valnofen;

import android.app.Activity;

public class AAnim
{
    /**
     * Call right after finish() so these animations replace the default exit transition.
     */
    public static void ActivityFinish(Activity paramActivity)
    {
        paramActivity.overridePendingTransition(R.anim.push_alpha_out, R.anim.push_left_out);
    }
    
    public static void ActivityStartAnimation(Activity paramActivity)
    {
        paramActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_alpha_in);
    }
    
    public static void startScreen(Activity paramActivity)
    {
        // The same animation is used for both the entering and the exiting activity.
        paramActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
    }
}
