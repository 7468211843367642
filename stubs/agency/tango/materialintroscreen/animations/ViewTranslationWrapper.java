// Stand-in for the MaterialIntroScreen library (agency.tango.materialintroscreen): holds the
// translation applied to one view of the intro screen while it enters, i.e. while the swipe from
// the first slide to the second goes on.
package agency.tango.materialintroscreen.animations;

import android.view.View;

public class ViewTranslationWrapper {

    private final View view;
    private IViewTranslation enterTranslation;

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    /** Without an enter translation set, the view is left as it is. */
    public void enterTranslate(float percentage) {
        if (enterTranslation != null) {
            enterTranslation.translate(view, percentage);
        }
    }
}
