/*
 * Stand-in for the device camera and its on-device text recognition: the camera reader screen
 * asks for the text recognized in the current frame. There is no camera here, so that text is set
 * from outside, by a test through setFrameText or at start through the system property
 * "standin.camera.text".
 */
package standin.camera;

public final class CameraTextFrames {

    private static volatile String frameText = System.getProperty("standin.camera.text");

    private CameraTextFrames() {
    }

    /**
     * Puts the given text in front of the camera. Null leaves nothing readable in view.
     */
    public static void setFrameText(String text) {
        frameText = text;
    }

    /**
     * Text recognized in the current frame, or null when nothing readable is in view.
     */
    public static String readFrame() {
        return frameText;
    }
}
