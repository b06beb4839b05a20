package com.sky.photoframe;

import P3.A_2;
import P3.B_2;
import P3.C0_2;
import P3.C_2;
import P3.D0_2;
import P3.D_2;
import P3.E0_2;
import P3.E_2;
import P3.F_2;
import P3.G_2;
import P3.H_2;
import P3.I_2;
import P3.J_2;
import P3.K_2;
import P3.L_2;
import P3.M_2;
import P3.N_2;
import P3.O_2;
import P3.P_2;
import P3.Q_2;
import P3.S_2;
import P3.T_2;
import P3.U_2;
import P3.V_2;
import P3.W_2;
import P3.Y_2;
import P3.Z_2;
import P3.a0_2;
import P3.b0_2;
import P3.b_2;
import P3.c0_2;
import P3.d0_2;
import P3.d_2;
import P3.e0_2;
import P3.e_2;
import P3.f0_2;
import P3.f_2;
import P3.g0_2;
import P3.g_2;
import P3.h0_2;
import P3.h_2;
import P3.i_2;
import P3.j0_2;
import P3.j_2;
import P3.k0_2;
import P3.k_2;
import P3.l0_2;
import P3.l_2;
import P3.m0_2;
import P3.m_2;
import P3.n0_2;
import P3.n_2;
import P3.o0_2;
import P3.o_2;
import P3.p0_2;
import P3.p_2;
import P3.q0_2;
import P3.r0_2;
import P3.r_2;
import P3.s0_2;
import P3.s_2;
import P3.t0_2;
import P3.t_2;
import P3.u0_2;
import P3.u_2;
import P3.v0_2;
import P3.v_2;
import P3.w0_2;
import P3.w_2;
import P3.x0_2;
import P3.x_2;
import P3.y0_2;
import P3.y_2;
import P3.z0_2;
import P3.z_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds filters by FilterType; every result is typed as D_2. Each call makes a new instance, and
 * types that need a bitmap decode a fresh one each time.
 */
public abstract class FilterFactory
{
    /**
     * Every constant has a case in createFilter, so its default branch throws only for a constant
     * added later without its own case.
     */
    public static enum FilterType
    {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE,
        GAMMA, BRIGHTNESS, INVERT, HUE,
        PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE,
        TONE_CURVE,
        BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE,
        BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD,
        BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA,
        BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, GAUSSIAN_BLUR,
        CROSSHATCH, BOX_BLUR, CGA_COLORSPACE, DILATION, KUWAHARA,
        RGB_DILATION, SKETCH, TOON, SMOOTH_TOON, BULGE_DISTORTION,
        GLASS_SPHERE, HAZE, LAPLACIAN, NON_MAXIMUM_SUPPRESSION, SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION, FALSE_COLOR,
        COLOR_BALANCE, LEVELS_FILTER_MIN, BILATERAL_BLUR, HALFTONE, TRANSFORM2D
    }

    // Creates a two-input filter and sets the bundled blend image on it; null on failure
    private static D_2 instantiateFilter(Context context, Class<?> filterClass) {
        try {
            // newInstance needs a public no-argument constructor. A class without one, or one that
            // is not a z0_2, lands in the catch and yields null.
            z0_2 filter = (z0_2) filterClass.newInstance();

            // Decoded on every call, so each blend filter gets its own Bitmap.
            Bitmap blendBitmap = BitmapFactory.decodeResource(context.getResources(), DimenIds2.blendImage);
            filter.v(blendBitmap);

            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            // The BLEND_ cases in createFilter return this null unchanged, so those types can give
            // null instead of throwing.
            return null;
        }
    }

    // Creates filters that have default values
    public static D_2 createFilter(Context context, FilterType type) {
        D_2 filter = null;

        // Switching on a null type throws NullPointerException before any case runs.
        switch (type) {
            case CONTRAST: {
                // createFilterWithValue(CONTRAST, 2.0f) gives the same setup as this default.
                filter = new r_2(2.0f);

                break;
            }
            case GRAYSCALE: {
                filter = new I_2();

                break;
            }
            case SHARPEN: {
                filter = new n0_2();
                ((n0_2) filter).v(2.0f);

                break;
            }
            case SEPIA: {
                filter = new m0_2();

                break;
            }
            case THREE_X_THREE_CONVOLUTION: {
                filter = new b_2();
                // The entries sum to 0 (-1+0+1-2+0+2-1+0+1), so a uniform region convolves to 0.
                // Each row is mirrored in sign about the middle column.
                float[] values =
                        {
                                -1.0f, 0.0f, 1.0f,
                                -2.0f, 0.0f, 2.0f,
                                -1.0f, 0.0f, 1.0f
                        };
                ((b_2) filter).x(values);

                break;
            }
            case SOBEL_EDGE_DETECTION: {
                filter = new q0_2();

                break;
            }
            case EMBOSS: {
                filter = new z_2();

                break;
            }
            case POSTERIZE: {
                filter = new f0_2();

                break;
            }
            case GAMMA: {
                filter = new F_2(2.0f);

                break;
            }
            case BRIGHTNESS: {
                filter = new h_2(1.5f);

                break;
            }
            case INVERT: {
                filter = new p_2();

                break;
            }
            case HUE: {
                filter = new O_2(90.0f);

                break;
            }
            case PIXELATION: {
                filter = new e0_2();

                break;
            }
            case SATURATION: {
                filter = new k0_2(1.0f);

                break;
            }
            case EXPOSURE: {
                filter = new B_2(1.1f);

                break;
            }
            case HIGHLIGHT_SHADOW: {
                filter = new M_2(0.0f,  1.0f);

                break;
            }
            case MONOCHROME: {
                // Four entries here, while VIGNETTE below passes a three-entry color.
                float[] color = new float[] {0.6f, 0.45f, 0.3f, 1.0f};
                filter = new Y_2(1.0f, color);

                break;
            }
            case OPACITY: {
                filter = new c0_2(1.0f);

                break;
            }
            case RGB: {
                filter = new h0_2(1.0f, 1.0f, 1.0f);

                break;
            }
            case WHITE_BALANCE: {
                filter = new E0_2(5000.0f, 0.0f);

                break;
            }
            case VIGNETTE: {
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                float[] vignetteColor = new float[] {0.0f, 0.0f, 0.0f};
                filter = new C0_2(centerPoint, vignetteColor, 0.3f, 0.75f);

                break;
            }
            case TONE_CURVE: {
                filter = new w0_2();

                // openRawResource throws Resources.NotFoundException if BoolIds.curveData names no
                // raw resource. The stream is passed to F as it stands.
                InputStream is = context.getResources().openRawResource(BoolIds.curveData);

                ((w0_2) filter).F(is);

                break;
            }
            // Every BLEND_ case goes through instantiateFilter, so these cases can yield null
            // where the others always yield an object.
            case BLEND_COLOR_BURN: {
                filter = instantiateFilter(context, n_2.class);

                break;
            }
            case BLEND_COLOR_DODGE: {
                filter = instantiateFilter(context, o_2.class);

                break;
            }
            case BLEND_DARKEN: {
                filter = instantiateFilter(context, t_2.class);

                break;
            }
            case BLEND_DIFFERENCE: {
                filter = instantiateFilter(context, u_2.class);

                break;
            }
            case BLEND_DISSOLVE: {
                filter = instantiateFilter(context, x_2.class);

                break;
            }
            case BLEND_EXCLUSION: {
                filter = instantiateFilter(context, A_2.class);

                break;
            }
            case BLEND_SOURCE_OVER: {
                filter = instantiateFilter(context, s0_2.class);

                break;
            }
            case BLEND_HARD_LIGHT: {
                filter = instantiateFilter(context, K_2.class);

                break;
            }
            case BLEND_LIGHTEN: {
                filter = instantiateFilter(context, T_2.class);

                break;
            }
            case BLEND_ADD: {
                filter = instantiateFilter(context, d_2.class);

                break;
            }
            case BLEND_DIVIDE: {
                filter = instantiateFilter(context, y_2.class);

                break;
            }
            case BLEND_MULTIPLY: {
                filter = instantiateFilter(context, Z_2.class);

                break;
            }
            case BLEND_OVERLAY: {
                filter = instantiateFilter(context, d0_2.class);

                break;
            }
            case BLEND_SCREEN: {
                filter = instantiateFilter(context, l0_2.class);

                break;
            }
            case BLEND_ALPHA: {
                filter = instantiateFilter(context, e_2.class);

                break;
            }
            case BLEND_COLOR: {
                filter = instantiateFilter(context, m_2.class);

                break;
            }
            case BLEND_HUE: {
                filter = instantiateFilter(context, N_2.class);

                break;
            }
            case BLEND_SATURATION: {
                filter = instantiateFilter(context, j0_2.class);

                break;
            }
            case BLEND_LUMINOSITY: {
                filter = instantiateFilter(context, W_2.class);

                break;
            }
            case BLEND_LINEAR_BURN: {
                filter = instantiateFilter(context, U_2.class);

                break;
            }
            case BLEND_SOFT_LIGHT: {
                filter = instantiateFilter(context, r0_2.class);

                break;
            }
            case BLEND_SUBTRACT: {
                filter = instantiateFilter(context, u0_2.class);

                break;
            }
            case BLEND_CHROMA_KEY: {
                filter = instantiateFilter(context, k_2.class);

                break;
            }
            case BLEND_NORMAL: {
                filter = instantiateFilter(context, b0_2.class);

                break;
            }
            case LOOKUP_AMATORKA: {
                filter = new V_2();
                // Decoded anew per call, like the blend image. drawableLowerV is the image set on
                // this type.
                Bitmap image = BitmapFactory.decodeResource(context.getResources(), DrawableIds.drawableLowerV);
                ((V_2) filter).v(image);

                break;
            }
            case GAUSSIAN_BLUR: {
                filter = new G_2();

                break;
            }
            case CROSSHATCH: {
                filter = new s_2();

                break;
            }
            case BOX_BLUR: {
                filter = new g_2();

                break;
            }
            case CGA_COLORSPACE: {
                filter = new j_2();

                break;
            }
            case DILATION: {
                filter = new v_2();

                break;
            }
            case KUWAHARA: {
                filter = new P_2();

                break;
            }
            case RGB_DILATION: {
                filter = new g0_2();

                break;
            }
            case SKETCH: {
                filter = new o0_2();

                break;
            }
            case TOON: {
                filter = new x0_2();

                break;
            }
            case SMOOTH_TOON: {
                filter = new p0_2();

                break;
            }
            case BULGE_DISTORTION: {
                filter = new i_2();

                break;
            }
            case GLASS_SPHERE: {
                filter = new H_2();

                break;
            }
            case HAZE: {
                filter = new L_2();

                break;
            }
            case LAPLACIAN: {
                filter = new Q_2();

                break;
            }
            case NON_MAXIMUM_SUPPRESSION: {
                filter = new a0_2();

                break;
            }
            case SPHERE_REFRACTION: {
                filter = new t0_2();

                break;
            }
            case SWIRL: {
                filter = new v0_2();

                break;
            }
            case WEAK_PIXEL_INCLUSION: {
                filter = new D0_2();

                break;
            }
            case FALSE_COLOR: {
                filter = new C_2();

                break;
            }
            case COLOR_BALANCE: {
                filter = new l_2();

                break;
            }
            case LEVELS_FILTER_MIN: {
                filter = new S_2();
                ((S_2) filter).x(0.0f, 3.0f, 1.0f);

                break;
            }
            case BILATERAL_BLUR: {
                filter = new f_2();

                break;
            }
            case HALFTONE: {
                filter = new J_2();

                break;
            }
            case TRANSFORM2D: {
                filter = new y0_2();

                break;
            }
            case FILTER_GROUP: {
                // Filters go to E_2 in this order. r_2 uses its no-argument constructor here, not
                // the 2.0f of CONTRAST.
                List<D_2> filterList = new LinkedList<>();
                filterList.add(new r_2());
                filterList.add(new w_2());
                filterList.add(new I_2());
                filter = new E_2(filterList);

                break;
            }
            // Reached only by a FilterType constant that has no case above.
            default: {
                throw new IllegalStateException("No filter of that type!");
            }
        }

        // Null only when a BLEND_ case failed inside instantiateFilter.
        return filter;
    }

    // Creates an adjustable filter with the given value; only a few types support this
    public static D_2 createFilterWithValue(Context context, FilterType type, float value) {
        D_2 filter = null;

        // Only CONTRAST, BRIGHTNESS, SATURATION and EXPOSURE take a value. The value is passed on
        // unchecked, and context is never read.
        switch (type) {
            case CONTRAST: {
                filter = new r_2(value);

                break;
            }
            case BRIGHTNESS: {
                filter = new h_2(value);

                break;
            }
            case SATURATION: {
                filter = new k0_2(value);

                break;
            }
            case EXPOSURE: {
                filter = new B_2(value);

                break;
            }
            // FILTER_GROUP shares the default's throw, so listing it changes nothing.
            case FILTER_GROUP:
            default: {
                throw new IllegalStateException("No filter of that type!");
            }
        }

        // Never null, because every path either sets a filter or throws.
        return filter;
    }
}
