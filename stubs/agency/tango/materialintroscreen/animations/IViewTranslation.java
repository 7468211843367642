// Stand-in for the MaterialIntroScreen library (agency.tango.materialintroscreen): how a view of
// the intro screen changes with the swipe, percentage going from 0 to 1.
package agency.tango.materialintroscreen.animations;

import android.view.View;

public interface IViewTranslation {

    void translate(View view, float percentage);
}
