// Stand-in for the MaterialIntroScreen library (agency.tango.materialintroscreen): one slide of a
// MaterialIntroActivity. It names the colours the screen takes while it shows and may keep the
// user from moving past it.
package agency.tango.materialintroscreen;

import androidx.fragment.app.Fragment;

public abstract class SlideFragment extends Fragment {

    /** Colour resource of the screen behind this slide. */
    public abstract int backgroundColor();

    /** Colour resource of the back and next buttons on this slide. */
    public abstract int buttonsColor();

    public boolean canMoveFurther() {
        return true;
    }

    /** Shown when the user tries to move on while canMoveFurther() is false. */
    public String cantMoveFurtherErrorMessage() {
        return "";
    }
}
