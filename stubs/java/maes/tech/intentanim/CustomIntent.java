/*
 * Stand-in for the maes.tech.intentanim library, which the package registry does not serve:
 * "fadein-to-fadeout" gives the calling activity the platform's fade transition.
 */
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

public class CustomIntent {

    public static void customType(Context context, String animationType) {
        if ("fadein-to-fadeout".equals(animationType)) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
