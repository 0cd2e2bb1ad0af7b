package com.rennevan.imagepicker;

public final class R {

    private R() {}

    public static final class anim {
        public static final int enter = 2130771997;
        public static final int exit = 2130771998;
        public static final int pop_enter = 2130772017;
        public static final int pop_exit = 2130772018;
        public static final int slide_down = 2130772019;
        public static final int slide_up = 2130772020;

        private anim() {}
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {}
    }

    public static final class attr {
        public static final int cornerShape = 2130968931;
        public static final int cropAspectRatioX = 2130968943;
        public static final int cropAspectRatioY = 2130968944;
        public static final int cropAutoZoomEnabled = 2130968945;
        public static final int cropBackgroundColor = 2130968946;
        public static final int cropBorderCornerColor = 2130968947;
        public static final int cropBorderCornerLength = 2130968948;
        public static final int cropBorderCornerOffset = 2130968949;
        public static final int cropBorderCornerThickness = 2130968950;
        public static final int cropBorderLineColor = 2130968951;
        public static final int cropBorderLineThickness = 2130968952;
        public static final int cropCenterMoveEnabled = 2130968953;
        public static final int cropCornerCircleFillColor = 2130968954;
        public static final int cropCornerRadius = 2130968955;
        public static final int cropFixAspectRatio = 2130968956;
        public static final int cropFlipHorizontally = 2130968957;
        public static final int cropFlipVertically = 2130968958;
        public static final int cropGuidelines = 2130968959;
        public static final int cropGuidelinesColor = 2130968960;
        public static final int cropGuidelinesThickness = 2130968961;
        public static final int cropInitialCropWindowPaddingRatio = 2130968962;
        public static final int cropMaxCropResultHeightPX = 2130968963;
        public static final int cropMaxCropResultWidthPX = 2130968964;
        public static final int cropMaxZoom = 2130968965;
        public static final int cropMinCropResultHeightPX = 2130968966;
        public static final int cropMinCropResultWidthPX = 2130968967;
        public static final int cropMinCropWindowHeight = 2130968968;
        public static final int cropMinCropWindowWidth = 2130968969;
        public static final int cropMultiTouchEnabled = 2130968970;
        public static final int cropSaveBitmapToInstanceState = 2130968971;
        public static final int cropScaleType = 2130968972;
        public static final int cropShape = 2130968973;
        public static final int cropShowCropOverlay = 2130968974;
        public static final int cropShowLabel = 2130968975;
        public static final int cropShowProgressBar = 2130968976;
        public static final int cropSnapRadius = 2130968977;
        public static final int cropTouchRadius = 2130968978;
        public static final int cropperLabelText = 2130968979;
        public static final int cropperLabelTextColor = 2130968980;
        public static final int cropperLabelTextSize = 2130968981;

        private attr() {}
    }

    public static final class drawable {
        public static final int cancel = 2131230862;
        public static final int capture = 2131230863;
        public static final int change_camera = 2131230865;
        public static final int circular_bg = 2131230867;
        public static final int correct = 2131230890;
        public static final int custom_background = 2131230894;
        public static final int ic_baseline_rotate_right_24 = 2131230912;
        public static final int ic_cancel_icon = 2131230920;
        public static final int ic_change_camera = 2131230922;
        public static final int ic_click_img = 2131230925;
        public static final int ic_flip = 2131230933;
        public static final int ic_flip_vertical = 2131230934;
        public static final int ic_img_galary = 2131230937;
        public static final int ic_img_right = 2131230938;
        public static final int img_camera = 2131230968;
        public static final int img_galarry = 2131230969;
        public static final int photo = 2131231053;
        public static final int ripple = 2131231055;

        private drawable() {}
    }

    public static final class font {
        public static final int poppins = 2131296258;
        public static final int poppins_bold = 2131296259;

        private font() {}
    }

    public static final class id {
        public static final int CropOverlayView = 2131361796;
        public static final int CropProgressBar = 2131361797;
        public static final int ImageView_image = 2131361799;
        public static final int actionLayout = 2131361850;
        public static final int camera = 2131361937;
        public static final int cancelCapture = 2131361940;
        public static final int center = 2131361948;
        public static final int centerCrop = 2131361949;
        public static final int centerInside = 2131361950;
        public static final int changerCamera = 2131361957;
        public static final int click = 2131361963;
        public static final int cropImageView = 2131361986;
        public static final int done = 2131362024;
        public static final int fitCenter = 2131362104;
        public static final int flipH = 2131362111;
        public static final int flipV = 2131362112;
        public static final int footer = 2131362116;
        public static final int frame = 2131362121;
        public static final int gallery = 2131362124;
        public static final int goBack = 2131362131;
        public static final int noChange = 2131362286;
        public static final int off = 2131362295;
        public static final int on = 2131362298;
        public static final int onTouch = 2131362300;
        public static final int optionLayout = 2131362315;
        public static final int oval = 2131362329;
        public static final int preview_view = 2131362351;
        public static final int progressBar = 2131362352;
        public static final int rectangle = 2131362367;
        public static final int rotation = 2131362387;
        public static final int savedImage = 2131362392;
        public static final int yesConfirm = 2131362635;

        private id() {}
    }

    public static final class layout {
        public static final int activity_camera = 2131558428;
        public static final int activity_cropping = 2131558429;
        public static final int activity_image_picker_main = 2131558430;
        public static final int crop_image_view = 2131558441;
        public static final int imag_picker_dialogue = 2131558499;

        private layout() {}
    }

    public static final class raw {
        public static final int camera_sound = 2131886081;

        private raw() {}
    }

    public static final class string {
        public static final int camera = 2131951665;
        public static final int gallery = 2131951710;
        public static final int hint_image = 2131951759;
        public static final int some_error_occur_try_again = 2131951948;
        public static final int this_image_is_not_able_to_cropped_try_changing_the_rotation = 2131951951;

        private string() {}
    }

    public static final class style {
        public static final int DialogAnimation = 2132017449;

        private style() {}
    }

    public static final class styleable {
        public static final int CropImageView_cornerShape = 0;
        public static final int CropImageView_cropAspectRatioX = 1;
        public static final int CropImageView_cropAspectRatioY = 2;
        public static final int CropImageView_cropAutoZoomEnabled = 3;
        public static final int CropImageView_cropBackgroundColor = 4;
        public static final int CropImageView_cropBorderCornerColor = 5;
        public static final int CropImageView_cropBorderCornerLength = 6;
        public static final int CropImageView_cropBorderCornerOffset = 7;
        public static final int CropImageView_cropBorderCornerThickness = 8;
        public static final int CropImageView_cropBorderLineColor = 9;
        public static final int CropImageView_cropBorderLineThickness = 10;
        public static final int CropImageView_cropCenterMoveEnabled = 11;
        public static final int CropImageView_cropCornerCircleFillColor = 12;
        public static final int CropImageView_cropCornerRadius = 13;
        public static final int CropImageView_cropFixAspectRatio = 14;
        public static final int CropImageView_cropFlipHorizontally = 15;
        public static final int CropImageView_cropFlipVertically = 16;
        public static final int CropImageView_cropGuidelines = 17;
        public static final int CropImageView_cropGuidelinesColor = 18;
        public static final int CropImageView_cropGuidelinesThickness = 19;
        public static final int CropImageView_cropInitialCropWindowPaddingRatio = 20;
        public static final int CropImageView_cropMaxCropResultHeightPX = 21;
        public static final int CropImageView_cropMaxCropResultWidthPX = 22;
        public static final int CropImageView_cropMaxZoom = 23;
        public static final int CropImageView_cropMinCropResultHeightPX = 24;
        public static final int CropImageView_cropMinCropResultWidthPX = 25;
        public static final int CropImageView_cropMinCropWindowHeight = 26;
        public static final int CropImageView_cropMinCropWindowWidth = 27;
        public static final int CropImageView_cropMultiTouchEnabled = 28;
        public static final int CropImageView_cropSaveBitmapToInstanceState = 29;
        public static final int CropImageView_cropScaleType = 30;
        public static final int CropImageView_cropShape = 31;
        public static final int CropImageView_cropShowCropOverlay = 32;
        public static final int CropImageView_cropShowLabel = 33;
        public static final int CropImageView_cropShowProgressBar = 34;
        public static final int CropImageView_cropSnapRadius = 35;
        public static final int CropImageView_cropTouchRadius = 36;
        public static final int CropImageView_cropperLabelText = 37;
        public static final int CropImageView_cropperLabelTextColor = 38;
        public static final int CropImageView_cropperLabelTextSize = 39;
        public static final int[] CropImageView = new int[]{2130968931, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981};

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 2132148224;

        private xml() {}
    }
}
