/*
 * Stand-in for GalleryFinal's FunctionConfig (library not served by any registry): keeps the
 * gallery switches App sets through its Builder.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean enablePreview;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
        enablePreview = builder.enablePreview;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enablePreview;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
