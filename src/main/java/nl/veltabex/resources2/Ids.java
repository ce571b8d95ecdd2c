/*
 * Integer constants naming UI elements, 70 in all, each with a distinct value. Together the values
 * fill 0x7f0b0000 to 0x7f0b0045 with no gap, but the listing order follows neither the values nor
 * the names. The class declares no methods or state.
 */
package nl.veltabex.resources2;

/**
 * UI element IDs
 */
public final class Ids
{
    /**
     * Listed first but holding 0x7f0b003c, so reading down the list does not give the values in
     * order; finding a name by value means scanning the whole class.
     */
    public static final int ButtonJustHelpText = 0x7f0b003c;
    public static final int ButtonLocked = 0x7f0b002a;
    public static final int CockpitChrome = 0x7f0b0005;
    public static final int LinearLayout01 = 0x7f0b0018;
    public static final int LinearLayout02 = 0x7f0b002f;
    public static final int LinearLayout031 = 0x7f0b0033;
    public static final int LinearLayout032 = 0x7f0b0034;
    public static final int LinearLayout033 = 0x7f0b0035;
    public static final int LinearLayoutFeatureAddContainer = 0x7f0b0036;
    public static final int OverlayPreviewFrame = 0x7f0b0026;
    public static final int OverlayPreviewFramePointsWrapper = 0x7f0b0027;
    /**
     * RootFrame holds the lowest value, 0x7f0b0000, and view3d the next, 0x7f0b0001, though view3d
     * is listed near the end.
     */
    public static final int RootFrame = 0x7f0b0000;
    public static final int SurfaceViewDiag = 0x7f0b002d;
    public static final int TextInFlightHeader = 0x7f0b0007;
    public static final int TextView = 0x7f0b001c;
    public static final int TextViewDotsightUrl = 0x7f0b0032;
    public static final int TextViewSplashTitleBottom = 0x7f0b0030;
    public static final int TextViewSplashTitleTop = 0x7f0b0002;
    public static final int TextViewSplashVersion = 0x7f0b0031;
    public static final int TextViewTitle = 0x7f0b002e;
    public static final int progressBar = 0x7f0b0037;
    public static final int ButtonShoot = 0x7f0b0017;
    public static final int ButtonView = 0x7f0b0015;
    public static final int ButtonWeapon = 0x7f0b0016;
    public static final int MapSurfaceView = 0x7f0b0019;
    public static final int TextViewHeader = 0x7f0b001a;
    public static final int view3dcontent = 0x7f0b001b;
    public static final int viewMeterAlt = 0x7f0b000c;
    public static final int viewMeterOil = 0x7f0b000d;
    public static final int viewMeterCompass = 0x7f0b000e;
    public static final int viewThrottle = 0x7f0b0006;
    public static final int BearingAid = 0x7f0b0010;
    public static final int ButtonControl = 0x7f0b0012;
    public static final int ButtonDirector = 0x7f0b0013;
    public static final int ButtonMap = 0x7f0b0014;
    public static final int ButtonSideIJN = 0x7f0b0004;
    public static final int ButtonSideUSN = 0x7f0b0003;
    public static final int TextViewInFlight1 = 0x7f0b0008;
    public static final int buttonGetFullImage = 0x7f0b001d;
    public static final int buttonGetFullText1 = 0x7f0b001e;
    public static final int buttonGetFullText2 = 0x7f0b001f;
    public static final int buttonGetTokenImage = 0x7f0b0020;
    /**
     * Listed before buttonGetTokenText1 but holding the higher value, 0x22 against 0x21.
     */
    public static final int buttonGetTokenText2 = 0x7f0b0022;
    public static final int buttonGetTokenText1 = 0x7f0b0021;
    public static final int TextViewFullVersionOnly = 0x7f0b0024;
    public static final int TextViewMissionDescription = 0x7f0b0023;
    public static final int TextViewMissionText = 0x7f0b0025;
    public static final int LockFrame = 0x7f0b0029;
    public static final int ButtonNext = 0x7f0b002c;
    public static final int ButtonPlay = 0x7f0b002b;
    public static final int ButtonPrev = 0x7f0b0028;
    /**
     * Button01 to Button04 are consecutive at 0x38 to 0x3b, as are LinearLayout031 to
     * LinearLayout033 at 0x33 to 0x35.
     */
    public static final int Button01 = 0x7f0b0038;
    public static final int Button02 = 0x7f0b0039;
    public static final int Button03 = 0x7f0b003a;
    public static final int Button04 = 0x7f0b003b;
    public static final int ButtonBuyFull = 0x7f0b003e;
    public static final int TextCredits = 0x7f0b003d;
    /**
     * ButtonSingleMission through ButtonHelpGeneral run 0x3f to 0x44 in listing order, and
     * BannerBottomContainer at 0x45 holds the highest value; no constant here uses 0x7f0b0046 or
     * above.
     */
    public static final int ButtonSingleMission = 0x7f0b003f;
    public static final int ButtonSettings = 0x7f0b0040;
    public static final int ButtonChooseSide = 0x7f0b0041;
    public static final int ButtonDifficulty = 0x7f0b0042;
    public static final int ButtonManual = 0x7f0b0043;
    public static final int ButtonHelpGeneral = 0x7f0b0044;
    public static final int BannerBottomContainer = 0x7f0b0045;
    /**
     * By value ButtonWeaponStatus (0x0f) sits between viewMeterCompass (0x0e) and BearingAid
     * (0x10), though it is listed far from both.
     */
    public static final int ButtonWeaponStatus = 0x7f0b000f;

    /**
     * These take 0x09 to 0x0b, directly after TextViewInFlight1 at 0x08.
     */
    public static final int TextViewInFlight2 = 0x7f0b0009;
    public static final int TextViewInFlight3 = 0x7f0b000a;
    public static final int TextViewInFlight4 = 0x7f0b000b;

    public static final int view3d = 0x7f0b0001;
    public static final int ButtonTestAction = 0x7f0b0011;
}
