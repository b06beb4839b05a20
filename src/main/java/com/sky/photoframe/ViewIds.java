/*
 * Maps view names to the int ids that code passes to findViewById. CropActivity, for one, looks up
 * cropImageView, recyclerView, rotateButton, saveButton, closeButton, bannerContainer and
 * shimmerLayout here. Values rise strictly in declaration order from 2131361799 to 2131362515, and
 * no two fields share a value, so each name selects one distinct id.
 */
package com.sky.photoframe;

/**
 * Resource id constants for views, looked up by value through findViewById. A field named "res"
 * plus the value in hex holds that value. The fields are static but not final, so they are not
 * compile-time constants: they cannot serve as switch case labels, and any code can reassign them.
 * The class is abstract and only holds fields, so it is never instantiated.
 */
public abstract class ViewIds {
  /**
   * Every value lies in one block based at 0x7f0a0000 (2131361792). Subtracting that base gives a
   * small index: actionSave is 2131361799 − 2131361792 = 7.
   */
  public static int actionSave = 2131361799;
  public static int adContainer = 2131361800;
  public static int adjustTool = 2131361801;
  public static int backButton = 2131361802;
  public static int backgroundImage = 2131361803;
  public static int borderButton = 2131361804;
  public static int borderIcon = 2131361805;
  public static int borderImage = 2131361806;
  public static int borderList = 2131361807;
  public static int borderSeekBar = 2131361808;
  public static int bottomPanel = 2131361809;
  public static int brightnessIcon = 2131361810;
  public static int brightnessLabel = 2131361811;
  public static int brightnessPanel = 2131361812;
  public static int brightnessSeek = 2131361813;
  public static int canvasLayout = 2131361814;
  public static int contrastSeek = 2131361815;
  public static int doneButton = 2131361816;
  public static int emptyView = 2131361817;
  /**
   * The filter fields run one apart, from 2131361818 up to filterSepia at 2131361835.
   */
  public static int filterAmatorka = 2131361818;
  public static int filterButton = 2131361819;
  public static int filterColorBalance = 2131361820;
  public static int filterContrast = 2131361821;
  public static int filterEmboss = 2131361822;
  public static int filterExposure = 2131361823;
  public static int filterFalseColor = 2131361824;
  public static int filterGamma = 2131361825;
  public static int filterHaze = 2131361826;
  public static int filterHue = 2131361827;
  public static int filterIcon = 2131361828;
  public static int filterKuwahara = 2131361829;
  public static int filterLevels = 2131361830;
  public static int filterMonochrome = 2131361831;
  public static int filterOriginal = 2131361832;
  public static int filterPosterize = 2131361833;
  public static int filterSaturation = 2131361834;
  public static int filterSepia = 2131361835;
  /**
   * The step from filterSepia (2131361835) to filterSharpen (2131361838) is 3, not 1. A value
   * cannot be inferred from its neighbours, so a new field needs a value checked against every
   * existing one.
   */
  public static int filterSharpen = 2131361838;
  public static int filterToneCurve = 2131361839;
  public static int filterVignette = 2131361840;
  public static int filtersIcon = 2131361842;
  public static int filtersLabel = 2131361843;
  /**
   * A larger jump: filtersLabel is 2131361843 and filtersPanel is 2131361904, a difference of 61.
   */
  public static int filtersPanel = 2131361904;
  public static int filtersTool = 2131361905;
  public static int flipButton = 2131361909;
  public static int flipIcon = 2131361911;
  public static int flipLabel = 2131361912;
  public static int flipTool = 2131361913;
  public static int fragmentContainer = 2131361914;
  public static int frameImage = 2131361915;
  public static int frameRecycler = 2131361916;
  public static int framesIcon = 2131361917;
  public static int framesLabel = 2131361918;
  public static int framesTool = 2131361930;
  public static int galleryIcon = 2131361937;
  public static int galleryLabel = 2131361942;
  public static int galleryTool = 2131361944;
  public static int imageView = 2131361953;
  /**
   * CropActivity assigns the view found with this id to a CropImageView field. If the id belonged
   * to a view of another type, that assignment in onCreate would throw ClassCastException.
   */
  public static int cropImageView = 2131361988;
  public static int itemImage = 2131361998;
  public static int itemProgress = 2131362013;
  public static int labelBorder = 2131362021;
  public static int labelFilter = 2131362022;
  public static int labelFlip = 2131362023;
  public static int labelOverlay = 2131362024;
  public static int labelScratch = 2131362025;
  public static int opacitySeekBar = 2131362026;
  public static int overlayButton = 2131362027;
  public static int overlayIcon = 2131362028;
  public static int overlayImage = 2131362029;
  public static int overlayList = 2131362030;
  public static int overlayPanel = 2131362031;
  public static int previewContainer = 2131362032;
  public static int previewImage = 2131362033;
  public static int progressBar = 2131362034;
  public static int rateApp = 2131362035;
  public static int scratchButton = 2131362036;
  public static int scratchIcon = 2131362037;
  public static int scratchImage = 2131362038;
  public static int scratchList = 2131362045;
  public static int scratchPanel = 2131362054;
  /**
   * CropActivity gives the view with this id a horizontal LinearLayoutManager and the aspect-ratio
   * adapter.
   */
  public static int recyclerView = 2131362070;
  public static int scratchSeekBar = 2131362071;
  public static int shareApp = 2131362073;
  public static int stickerRecycler = 2131362074;
  public static int stickersIcon = 2131362078;
  public static int stickersLabel = 2131362079;
  public static int stickersPanel = 2131362084;
  public static int stickersTool = 2131362103;
  public static int textIcon = 2131362117;
  public static int textLabel = 2131362118;
  public static int textTool = 2131362119;
  public static int thumbnail = 2131362120;
  /**
   * In CropActivity, a click on this view finishes the crop screen.
   */
  public static int closeButton = 2131362122;
  /**
   * CropActivity attaches the save listener to this view only after an image has loaded.
   */
  public static int saveButton = 2131362123;
  public static int toolbar = 2131362124;
  /**
   * Worked check of the hex naming: 0x14d is 333, and 2131361792 + 333 = 2131362125, matching the
   * value.
   */
  public static int res7f0a014d = 2131362125;
  public static int res7f0a014e = 2131362126;
  public static int res7f0a0158 = 2131362136;
  public static int res7f0a0159 = 2131362137;
  public static int res7f0a015c = 2131362140;
  public static int res7f0a015d = 2131362141;
  public static int res7f0a015e = 2131362142;
  public static int res7f0a015f = 2131362143;
  public static int res7f0a0160 = 2131362144;
  public static int res7f0a0161 = 2131362145;
  public static int res7f0a0162 = 2131362146;
  public static int res7f0a0163 = 2131362147;
  public static int res7f0a0164 = 2131362148;
  public static int res7f0a0165 = 2131362149;
  public static int res7f0a0166 = 2131362150;
  public static int res7f0a0167 = 2131362151;
  public static int res7f0a0168 = 2131362152;
  public static int res7f0a0169 = 2131362153;
  public static int res7f0a016a = 2131362154;
  public static int res7f0a016b = 2131362155;
  public static int res7f0a016c = 2131362156;
  public static int res7f0a016d = 2131362157;
  public static int res7f0a016e = 2131362158;
  public static int res7f0a016f = 2131362159;
  public static int res7f0a0170 = 2131362160;
  public static int res7f0a0171 = 2131362161;
  public static int res7f0a0172 = 2131362162;
  public static int res7f0a0173 = 2131362163;
  public static int res7f0a0174 = 2131362164;
  public static int res7f0a0175 = 2131362165;
  /**
   * From res7f0a0175 (2131362165) to res7f0a0185 (2131362181) the hex step is 0x10, which is 16.
   */
  public static int res7f0a0185 = 2131362181;
  public static int res7f0a0186 = 2131362182;
  public static int res7f0a0189 = 2131362185;
  public static int res7f0a018a = 2131362186;
  public static int res7f0a018b = 2131362187;
  public static int res7f0a018c = 2131362188;
  /**
   * This named field sits among hex-named ones; 2131362190 − 2131361792 = 398 = 0x18e.
   * CropActivity passes the view with this id to AdBannerManager as the banner's container.
   */
  public static int bannerContainer = 2131362190;
  public static int res7f0a0190 = 2131362192;
  public static int res7f0a0193 = 2131362195;
  public static int res7f0a0195 = 2131362197;
  public static int res7f0a0197 = 2131362199;
  public static int res7f0a0198 = 2131362200;
  public static int res7f0a0199 = 2131362201;
  public static int res7f0a019a = 2131362202;
  public static int res7f0a019b = 2131362203;
  public static int res7f0a019c = 2131362204;
  public static int res7f0a019d = 2131362205;
  public static int res7f0a019e = 2131362206;
  public static int res7f0a019f = 2131362207;
  public static int res7f0a01a0 = 2131362208;
  public static int res7f0a01a2 = 2131362210;
  public static int res7f0a01a4 = 2131362212;
  public static int res7f0a01a5 = 2131362213;
  public static int res7f0a01a6 = 2131362214;
  public static int res7f0a01a7 = 2131362215;
  /**
   * From res7f0a01a7 (2131362215) to res7f0a01ec (2131362284) the values jump by 69.
   */
  public static int res7f0a01ec = 2131362284;
  public static int res7f0a01ed = 2131362285;
  public static int res7f0a020b = 2131362315;
  public static int res7f0a0217 = 2131362327;
  public static int res7f0a0218 = 2131362328;
  public static int res7f0a0222 = 2131362338;
  public static int res7f0a0225 = 2131362341;
  public static int res7f0a0226 = 2131362342;
  public static int res7f0a0228 = 2131362344;
  public static int res7f0a022d = 2131362349;
  public static int res7f0a022e = 2131362350;
  public static int res7f0a022f = 2131362351;
  public static int res7f0a0230 = 2131362352;
  public static int res7f0a0231 = 2131362353;
  public static int res7f0a023b = 2131362363;
  public static int res7f0a023c = 2131362364;
  /**
   * 2131362368 is base + 576, which is 0x240. In CropActivity each click on this view turns the
   * crop image 90 degrees.
   */
  public static int rotateButton = 2131362368;
  public static int res7f0a0243 = 2131362371;
  public static int res7f0a0244 = 2131362372;
  public static int res7f0a0245 = 2131362373;
  public static int res7f0a0246 = 2131362374;
  public static int res7f0a0247 = 2131362375;
  public static int res7f0a0248 = 2131362376;
  public static int res7f0a024f = 2131362383;
  public static int res7f0a025e = 2131362398;
  public static int res7f0a025f = 2131362399;
  public static int res7f0a0260 = 2131362400;
  public static int res7f0a0261 = 2131362401;
  /**
   * 2131362406 is base + 614 (0x266). CropActivity casts the view with this id to
   * ShimmerFrameLayout.
   */
  public static int shimmerLayout = 2131362406;
  public static int res7f0a0275 = 2131362421;
  public static int res7f0a02a1 = 2131362465;
  public static int res7f0a02ae = 2131362478;
  /**
   * From res7f0a02bf to res7f0a02d3 the 21 fields take consecutive values, since 0x2d3 − 0x2bf =
   * 20.
   */
  public static int res7f0a02bf = 2131362495;
  public static int res7f0a02c0 = 2131362496;
  public static int res7f0a02c1 = 2131362497;
  public static int res7f0a02c2 = 2131362498;
  public static int res7f0a02c3 = 2131362499;
  public static int res7f0a02c4 = 2131362500;
  public static int res7f0a02c5 = 2131362501;
  public static int res7f0a02c6 = 2131362502;
  public static int res7f0a02c7 = 2131362503;
  public static int res7f0a02c8 = 2131362504;
  public static int res7f0a02c9 = 2131362505;
  public static int res7f0a02ca = 2131362506;
  public static int res7f0a02cb = 2131362507;
  public static int res7f0a02cc = 2131362508;
  public static int res7f0a02cd = 2131362509;
  public static int res7f0a02ce = 2131362510;
  public static int res7f0a02cf = 2131362511;
  public static int res7f0a02d0 = 2131362512;
  public static int res7f0a02d1 = 2131362513;
  public static int res7f0a02d2 = 2131362514;
  /**
   * This is the largest value, 2131362515. A field with a higher value goes after it to keep the
   * order ascending.
   */
  public static int res7f0a02d3 = 2131362515;
}
