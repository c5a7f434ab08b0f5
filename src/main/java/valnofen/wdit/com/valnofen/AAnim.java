/*
 * Applies paired enter and exit transition animations to an activity; callers invoke these right
 * after finish() or startActivity(), so the override applies to that transition.
 */
package valnofen.wdit.com.valnofen;

import android.app.Activity;

public class AAnim
{
    public static void ActivityFinish(Activity activity)
    {
        activity.overridePendingTransition(R.anim.push_alpha_out, R.anim.push_left_out);
    }
    
    public static void ActivityStartAnimation(Activity activity)
    {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_alpha_in);
    }
    
    public static void startScreen(Activity activity)
    {
        // The same slide-in animation is used for both the entering and the exiting screen.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
    }
}
