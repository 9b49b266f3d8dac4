/*
 * Locates the fisheye image circle in a photo. Each search shrinks the frame to 640 pixels wide,
 * turns it into blurred Canny edges and extracts contours. It fits a least-squares circle to every
 * contour whose enclosing-circle center lies near a prior circle, keeps the one whose radius best
 * matches the prior, refits it on that contour's convex hull and maps it back to source pixels.
 * The Bitmap entry points convert to a Mat and choose the 360 search or the ordinary one when a
 * type or device value equals 360; the Mat searches take the prior as an argument or read it from
 * an Image's first lens parameter. Searches share the contours and height fields, so one instance
 * must not run two at once. Helpers draw circles or points on bitmaps, save a bitmap as JPEG and
 * cut a rectangle from a Mat.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

//fish-eye adjusting class
public class GLGetCircle {
    static { nu.pattern.OpenCV.loadLocally(); }

    List<Point> points = new ArrayList<Point>();

    /**
     * Each search replaces this list at its start and empties it at the end, so it holds contours
     * only while a search runs.
     */
    private List<MatOfPoint> contours;

    /**
     * Height of the downscaled frame, written by the ordinary searches and the Image-based 360
     * search; half or a third of it is the radius above which a fitted circle is trusted outright.
     */
    private int height;

    // fit the circle with as many points as possible
    private CircleStruct fitCircle(int k, MatOfPoint matOfPoint) {
        // Uses every raw contour point, since contours are found with CHAIN_APPROX_NONE.
        Point[] ps = matOfPoint.toArray();
        return fitCircle(k, ps);
    }

    // least-squares circle fit over all given points
    private CircleStruct fitCircle(int k, Point[] ps) {

        // This zeroed result is what callers get when fewer than three points are given.
        CircleStruct cs = new CircleStruct();
        cs.cx = 0;
        cs.cy = 0;
        cs.dr = 0;

        double X, Y, XY, X2, Y2, X2Y, XY2, X3, Y3;
        double N, Z, G, B, C, D, E, F;

        X = 0; Y = 0; X2 = 0; Y2 = 0; X3 = 0; Y3 = 0; XY = 0; XY2 = 0; X2Y = 0;

        N = 0.0; Z = 0.0; G = 0.0; B = 0.0; C = 0.0; D = 0.0; E = 0.0; F = 0.0;

        if (ps.length < 3) {
            Log.d("","Error: fit data number is less than 3!\n");
            return cs;
        }
        else 
        {
            // Accumulates the power sums for the normal equations of x²+y²+a·x+b·y+c=0, solved by
            // linear least squares.
            for (int i = 0; i < ps.length; i++)
            {
                X += ps[i].x;
                Y += ps[i].y;
                X2 += ps[i].x * ps[i].x;
                Y2 += ps[i].y * ps[i].y;
                X3 += ps[i].x * ps[i].x * ps[i].x;
                Y3 += ps[i].y * ps[i].y * ps[i].y;
                XY += ps[i].x * ps[i].y;
                XY2 += ps[i].x * ps[i].y * ps[i].y;
                X2Y += ps[i].x * ps[i].x * ps[i].y;
            }
            N = ps.length;
            Z = X2 + Y2;
            // C, D and G form the 2x2 system matrix scaled by N, B and E its right-hand side, and
            // Z is the sum of x²+y².
            C = N * X2 - X * X;
            D = N * XY - X * Y;
            E = N * X2Y + N * Y3 - Z * Y;
            G = N * Y2 - Y * Y;
            B = N * XY2 + N * X3 - Z * X;
            // Cramer's rule: F becomes a, and E is then overwritten with b, so the original E must
            // be read here before the next statement replaces it. Collinear points make C·G−D·D
            // zero, and the double arithmetic then gives non-finite values rather than an
            // exception.
            F = (double)((E*D - B*G)/(C*G - D*D));
            E = (double)((E*C - B*D)/(D*D - G*C));
            // The center is (−a/2, −b/2); the radius uses c = −(a·ΣX + b·ΣY + Z)/N.
            cs.cx = (float)(F / (-2.0));
            cs.cy = (float)(E / (-2.0));
            // Example: points (1,0), (0,1), (−1,0) give C=6, G=2, D=B=E=0, so a=b=0 and c=−1,
            // which yields center (0,0) and radius sqrt(4)/2 = 1.
            cs.dr = (float)(Math.sqrt(F*F + E*E - ((double)4.0 * (-(X * F + Y * E + Z) / N))) / 2.0);

            return cs;
        }
    }
		
    /**
     * Converts the bitmap and dispatches on the image's device value; the chosen search reads the
     * prior circle from the Image.
     */
    public CircleStruct findBestCircleFromImage(Bitmap bitmap, Image img, int compCircleNum, int errDistance) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);

        // 360-degree devices use a separate search
        if (img.device == 360) {
            return findBestCircleFrom360Image(src, img, compCircleNum, errDistance);
        } else {
            return findBestCircleFromImage(src, img, compCircleNum, errDistance);
        }
    }

    /**
     * Same dispatch with an explicit type and prior circle; the bitmap's own size is passed as the
     * source size, which the ordinary search uses to clamp the radius.
     */
    public CircleStruct findBestCircleFromImage(int type, Bitmap bitmap, CircleStruct cs, int compCircleNum, int errDistance) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);

        if (type == 360) {
            return findBestCircleFrom360Image(cs, src, bitmap.getWidth(), bitmap.getHeight(), compCircleNum, errDistance);
        } else {
            return findBestCircleFromImage(cs, src, bitmap.getWidth(), bitmap.getHeight(), compCircleNum, errDistance);
        }
    }

    /**
     * Searches near a caller-given prior without clamping the radius to the frame; the returned
     * object may be the caller's own cs, changed in place.
     */
    public CircleStruct findBestCircleFrom360Image(CircleStruct cs, Mat image, int srcWidth, int srcHeigth, int compCircleNum, int errDistance) {
        long st = System.currentTimeMillis();

        contours = new ArrayList<MatOfPoint>();

        Mat scaleImage;
        // Scale maps source pixels to a 640-pixel-wide frame: a 1920x1080 image gives scale 1/3
        // and a 640x360 frame, so an errDistance of 30 becomes 10 scaled pixels.
        float scale = 640.0f / image.width();
        Size scaleSize = new Size(image.width() * scale, image.height() * scale);
        scaleImage = new Mat(scaleSize, image.type());
        Imgproc.resize(image, scaleImage, scaleSize);
        // Releases the caller's Mat, so it must not be used after this call.
        image.release();

        float compRaduis = cs.dr * scale;
        float errDeviationDistance = errDistance * scale;
        // Starts far above any real radius difference so the first accepted candidate replaces it.
        float min_error_length = 100000000.0f;

        // map cs
        CircleStruct scaleCs = new CircleStruct();
        // Prior circle in scaled coordinates, used only to gate contours by center distance.
        scaleCs.cx = cs.cx * scale;
        scaleCs.cy = cs.cy * scale;
        scaleCs.dr = cs.dr * scale;

        Mat grayImage = new Mat();
        Mat hierarchy = new Mat();

        // this search keeps the scaled height local instead of in the field
        int height = scaleImage.height();

        // bitmapToMat yields RGBA, and this conversion to gray ignores the alpha channel.
        Imgproc.cvtColor(scaleImage, grayImage, Imgproc.COLOR_RGB2GRAY);
        scaleImage.release();

        // Blurring, then dilating and eroding with an empty kernel (OpenCV's default 3x3 block),
        // smooths noise and closes small dark gaps before edge detection.
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5, 5), 5);

        Mat element = new Mat();

        Imgproc.dilate(grayImage, grayImage, element);
        Imgproc.erode(grayImage, grayImage, element);

        // Low Canny thresholds keep faint rim edges; blurring the edge map afterwards widens each
        // edge into a band, and findContours treats every nonzero pixel as foreground.
        Imgproc.Canny(grayImage, grayImage, 5, 50);
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5,5), 5);

        // RETR_LIST returns every contour in a flat list, and CHAIN_APPROX_NONE keeps every edge
        // pixel so the fit sees the full arc.
        Imgproc.findContours(grayImage, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        grayImage.release();

        int pos = -1;
        CircleStruct tmp_min_cs = new CircleStruct();
        // The later acceptance test allows errDistance on each axis, a square whose corners lie
        // sqrt(2)·errDistance away; this Euclidean gate covers that square, e.g. 10 scaled pixels
        // gives 14.14.
        float errDeviationDistance2 = (float) Math.sqrt(2) * errDeviationDistance;
        for (int k = 0; k < contours.size(); ++k) {
            Point center= new Point();
            float[] radius = new float[1];
            radius[0]=0;

            MatOfPoint2f points = new MatOfPoint2f();
            contours.get(k).convertTo(points, CvType.CV_32FC2);
            // Only the enclosing circle's center is used, as a cheap gate; its radius is discarded
            // and the radius compared is the least-squares one.
            Imgproc.minEnclosingCircle(points, center, radius);
            if ((float) Math.sqrt((center.x - scaleCs.cx) * (center.x - scaleCs.cx)
                    + (center.y - scaleCs.cy) * (center.y - scaleCs.cy)) < errDeviationDistance2) {
                CircleStruct cs_result = fitCircle(k, contours.get(k));
                // Keeps the contour whose fitted radius is closest to the prior radius, both in
                // scaled pixels; on a tie the earlier contour stays.
                if (Math.abs(cs_result.dr - compRaduis) < min_error_length) {
                    min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos = k;
                    tmp_min_cs = cs_result;
                    Log.d("tmp_min_cs", "tmp_min_cs.cx =" + (tmp_min_cs.cx / scale) + "tmp_min_cs.cy =" + (tmp_min_cs.cy / scale) + ",tmp_min_cs.dr=" + (tmp_min_cs.dr / scale));
                }
            }
        }

        // With no contours the prior is returned unchanged; the loop above does nothing in that
        // case.
        if (contours.size() == 0) {
            return cs;
        }

        MatOfInt hull = new MatOfInt();

        if (pos != -1) {
            // Refits on convex-hull points only: the hull indices select points of the chosen
            // contour, dropping points that bend inward from the rim.
            Imgproc.convexHull(contours.get(pos), hull);
            int[] indexs = hull.toArray();

            Point[] ps = toPointArray(contours.get(pos));

            Point[] ps1 = new Point[indexs.length];

            for (int j = 0; j < indexs.length; ++j)
                ps1[j] = ps[indexs[j]];

            tmp_min_cs = fitCircle(0, ps1);
        }

        CircleStruct best_cs = tmp_min_cs;

        // A fitted radius above half the scaled height (integer division, 360/2 = 180) is trusted
        // outright and mapped back by dividing by scale.
        if (best_cs.dr > height / 2) {
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;
            best_cs.dr = best_cs.dr / scale;
            cs = best_cs;
        } else {
            best_cs.dr = best_cs.dr / scale;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;

            float tmpSr = cs.dr;
            // Otherwise the fit replaces the prior only if both center coordinates lie within
            // errDistance source pixels of it, e.g. prior cx 960, fit 975 and errDistance 30 pass.
            if (Math.abs(best_cs.cx - cs.cx) < errDistance && Math.abs(best_cs.cy - cs.cy) < errDistance ) {
                cs = best_cs;
            }

            // A radius more than errDistance from the prior is then reset to the prior radius
            // while an accepted center stays; when the center was rejected, cs is still the
            // caller's object and its radius is unchanged.
            if (Math.abs(tmpSr - cs.dr) > errDistance) {
                cs.dr = tmpSr;
            }
        }

        hierarchy.release();
        // Drops the contour references held by the shared field once the result is known.
        contours.removeAll(contours);

        long et = System.currentTimeMillis();
        Log.d("","times=" + (et - st));

        return cs;
    }

    /**
     * Ordinary search against a caller-given prior: it tracks two candidates, trusts fits above a
     * third of the scaled height, and finally clamps the radius so the circle's vertical extent
     * stays within srcHeigth.
     */
    public CircleStruct findBestCircleFromImage(CircleStruct cs, Mat image, int srcWidth, int srcHeigth, int compCircleNum, int errDistance) {
        long st = System.currentTimeMillis();

        contours = new ArrayList<MatOfPoint>();

        Mat scaleImage;
        float scale = 640.0f / image.width();
        Size scaleSize = new Size(image.width() * scale, image.height() * scale);
        scaleImage = new Mat(scaleSize, image.type());
        Imgproc.resize(image, scaleImage, scaleSize);
        image.release();

        float compRaduis = cs.dr * scale;
        float errDeviationDistance = errDistance * scale;
        float min_error_length = 100000000.0f;
        float tmp_min_error_length = 100000000.0f;

        // map cs
        CircleStruct scaleCs = new CircleStruct();
        scaleCs.cx = cs.cx * scale;
        scaleCs.cy = cs.cy * scale;
        scaleCs.dr = cs.dr * scale;

        Mat grayImage = new Mat();
        Mat hierarchy = new Mat();

        // Stored in the shared field.
        height = scaleImage.height();

        Imgproc.cvtColor(scaleImage, grayImage, Imgproc.COLOR_RGB2GRAY);
        scaleImage.release();
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5, 5), 5);

        Mat element = new Mat();
        Imgproc.dilate(grayImage, grayImage, element);
        Imgproc.erode(grayImage, grayImage, element);

        Imgproc.Canny(grayImage, grayImage, 5, 50);
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5,5), 5);

        Imgproc.findContours(grayImage, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        grayImage.release();

        int pos = -1;
        int pos_min = -1;
        CircleStruct tmp_min_cs = new CircleStruct();
        CircleStruct min_cs = new CircleStruct();
        float errDeviationDistance2 = (float) Math.sqrt(2) * errDeviationDistance;
        for (int k = 0; k < contours.size(); ++k) {
            Point center= new Point();
            float[] radius = new float[1];
            radius[0]=0;

            MatOfPoint2f points = new MatOfPoint2f();
            contours.get(k).convertTo(points, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(points, center, radius);
            if ((float) Math.sqrt((center.x - scaleCs.cx) * (center.x - scaleCs.cx)
                    + (center.y - scaleCs.cy) * (center.y - scaleCs.cy)) < errDeviationDistance2) {
                CircleStruct cs_result = fitCircle(k, contours.get(k));
                // Unconstrained best match: the radius closest to the prior, whatever its size.
                if (Math.abs(cs_result.dr - compRaduis) < tmp_min_error_length) {
                    tmp_min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos_min = k;
                    tmp_min_cs = cs_result;
                    Log.d("tmp_min_cs", "tmp_min_cs.cx =" + (tmp_min_cs.cx / scale) + "tmp_min_cs.cy =" + (tmp_min_cs.cy / scale) + ",tmp_min_cs.dr=" + (tmp_min_cs.dr / scale));
                }
                // Constrained best match: same ranking, but only circles whose diameter is below
                // the scaled height, e.g. under 360 for a 640x360 frame.
                if (Math.abs(cs_result.dr - compRaduis) < min_error_length && cs_result.dr * 2 < height) {
                    min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos = k;
                    min_cs = cs_result;
                    Log.d("min_cs", "min_cs.cx =" + (min_cs.cx / scale) + "min_cs.cy =" + (min_cs.cy / scale) + ",min_cs.dr=" + (min_cs.dr / scale));
                }
            }
        }

        if (contours.size() == 0) {
            return cs;
        }

        // If the constrained pick is missing or tiny (radius under 5 scaled pixels), the
        // unconstrained pick and its contour are used instead.
        if (min_cs.dr < 5) {
            min_cs = tmp_min_cs;
            pos = pos_min;
        }

        CircleStruct best_cs = new CircleStruct();

        MatOfInt hull = new MatOfInt();

        if (pos != -1) {
            Imgproc.convexHull(contours.get(pos), hull);
            int[] indexs = hull.toArray();

            Point[] ps = toPointArray(contours.get(pos));

            Point[] ps1 = new Point[indexs.length];

            for (int j = 0; j < indexs.length; ++j)
                ps1[j] = ps[indexs[j]];

            min_cs = fitCircle(0, ps1);
        }

        // Fits above a third of the scaled height (120 for height 360) are trusted and copied into
        // a fresh struct in source pixels.
        if (min_cs.dr > height / 3) {
            best_cs.cx = min_cs.cx / scale;
            best_cs.cy = min_cs.cy / scale;
            best_cs.dr = min_cs.dr / scale;
        } else {
            // best_cs aliases min_cs here, so dividing its fields rescales min_cs as well.
            best_cs = min_cs;
            best_cs.dr = best_cs.dr / scale;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;

            float tmpSr = cs.dr;
            // best_cs不合格
            if (!(Math.abs(best_cs.cx - cs.cx) < errDistance && Math.abs(best_cs.cy - cs.cy) < errDistance)) {
                // From here best_cs may be the caller's cs, so the radius reset and the clamps
                // below write into that object.
                best_cs = cs;
            }

            // When the center is kept but the radius strays more than errDistance from the prior,
            // the prior radius is used.
            if (Math.abs(tmpSr - best_cs.dr) > errDistance) {
                best_cs.dr = tmpSr;
            }
        }

        // Clamps keep the circle between the top edge and srcHeigth: cy 500 with dr 520 gives dr
        // 500; with srcHeigth 1080, cy 700 and dr 500 gives dr 380.
        if (best_cs.cy - best_cs.dr <= 0)
            best_cs.dr = best_cs.cy;

        if (best_cs.cy + best_cs.dr >= srcHeigth)
            best_cs.dr = srcHeigth - best_cs.cy;

        hierarchy.release();
        contours.removeAll(contours);

        long et = System.currentTimeMillis();
        Log.d("", "times=" + (et - st));

        return best_cs;
    }

    /**
     * Ordinary search that reads the prior from the first lens parameter of img; it follows the
     * caller-prior variant's steps but clamps against img.height and logs the chosen circle.
     */
    public CircleStruct findBestCircleFromImage(Mat image, Image img, int coarseCircleNum, int errDistance) {
        long st = System.currentTimeMillis();

        contours = new ArrayList<MatOfPoint>();

        CircleStruct cs = new CircleStruct();

        Mat scaleImage;
        float scale = 640.0f / image.width();

        // Prior center and radius in source pixels; lenParam must hold at least one entry.
        cs.cx = img.lenParam.get(0).centerx;
        cs.cy = img.lenParam.get(0).centery;
        cs.dr = img.lenParam.get(0).dr;

        Size scaleSize = new Size(image.width() * scale, image.height() * scale);
        scaleImage = new Mat(scaleSize, image.type());
        Imgproc.resize(image, scaleImage, scaleSize);
        image.release();

        float compRaduis = cs.dr * scale;
        float errDeviationDistance = errDistance * scale;
        float min_error_length = 100000000.0f;
        float tmp_min_error_length = 100000000.0f;

        // map cs
        CircleStruct scaleCs = new CircleStruct();
        scaleCs.cx = cs.cx * scale;
        scaleCs.cy = cs.cy * scale;
        scaleCs.dr = cs.dr * scale;

        Mat grayImage = new Mat();
        Mat hierarchy = new Mat();

        height = scaleImage.height();

        Imgproc.cvtColor(scaleImage, grayImage, Imgproc.COLOR_RGB2GRAY);
        scaleImage.release();
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5, 5), 5);

        Mat element = new Mat();
        Imgproc.dilate(grayImage, grayImage, element);
        Imgproc.erode(grayImage, grayImage, element);
        Imgproc.Canny(grayImage, grayImage, 5, 50);
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5,5), 5);

        Imgproc.findContours(grayImage, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        grayImage.release();

        int pos = -1;
        int pos_min = -1;
        CircleStruct tmp_min_cs = new CircleStruct();
        CircleStruct min_cs = new CircleStruct();
        float errDeviationDistance2 = (float) Math.sqrt(2) * errDeviationDistance;
        for (int k = 0; k < contours.size(); ++k) {
            Point center= new Point();
            float[] radius = new float[1];
            radius[0]=0;

            MatOfPoint2f points = new MatOfPoint2f();
            contours.get(k).convertTo(points, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(points, center, radius);
            if ((float) Math.sqrt((center.x - scaleCs.cx) * (center.x - scaleCs.cx)
                    + (center.y - scaleCs.cy) * (center.y - scaleCs.cy)) < errDeviationDistance2) {
                CircleStruct cs_result = fitCircle(k, contours.get(k));
                if (Math.abs(cs_result.dr - compRaduis) < tmp_min_error_length) {
                    tmp_min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos_min = k;
                    tmp_min_cs = cs_result;
                    Log.d("tmp_min_cs", "tmp_min_cs.cx =" + (tmp_min_cs.cx / scale) + "tmp_min_cs.cy =" + (tmp_min_cs.cy / scale) + ",tmp_min_cs.dr=" + (tmp_min_cs.dr / scale));
                }
                if (Math.abs(cs_result.dr - compRaduis) < min_error_length && cs_result.dr * 2 < height) {
                    min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos = k;
                    min_cs = cs_result;
                    Log.d("min_cs", "min_cs.cx =" + (min_cs.cx / scale) + "min_cs.cy =" + (min_cs.cy / scale) + ",min_cs.dr=" + (min_cs.dr / scale));
                }
            }
        }

        // Returns the lens-parameter prior when the image has no contours.
        if (contours.size() == 0) {
            return cs;
        }

        if (min_cs.dr < 5) {
            min_cs = tmp_min_cs;
            pos = pos_min;
        }

        CircleStruct best_cs = null;

        MatOfInt hull = new MatOfInt();

        if (pos != -1) {
            Imgproc.convexHull(contours.get(pos), hull);
            int[] indexs = hull.toArray();

            Point[] ps = toPointArray(contours.get(pos));

            Point[] ps1 = new Point[indexs.length];

            for (int j = 0; j < indexs.length; ++j)
                ps1[j] = ps[indexs[j]];

            min_cs = fitCircle(0, ps1);
        }

        if (min_cs.dr > height / 3) {
            // Here best_cs is min_cs itself, rescaled in place rather than copied.
            best_cs = min_cs;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;
            best_cs.dr = best_cs.dr / scale;
        } else {
            Log.d("best_cs init", "best_cs.cx =" + cs.cx + "best_cs.cy =" + cs.cy + ",best_cs.dr=" + cs.dr + ",width=" + img.width + ",height=" + img.height);
            best_cs = min_cs;
            best_cs.dr = best_cs.dr / scale;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;

            float tmpSr = cs.dr;
            // best_cs不合格
            if (!(Math.abs(best_cs.cx - cs.cx) < errDistance && Math.abs(best_cs.cy - cs.cy) < errDistance)) {
                // Falls back to cs, a struct built in this call from the lens parameters, so later
                // changes to it do not write into img.
                best_cs = cs;
            }

            if (Math.abs(tmpSr - best_cs.dr) > errDistance) {
                best_cs.dr = tmpSr;
            }
        }

        if (best_cs.cy - best_cs.dr <= 0)
            best_cs.dr = best_cs.cy;

        // Clamps use the Image's recorded height, not the bitmap's.
        if (best_cs.cy + best_cs.dr >= img.height)
            best_cs.dr = img.height - best_cs.cy;

        hierarchy.release();
        contours.removeAll(contours);

        long et = System.currentTimeMillis();
        Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy + ",best_cs.dr=" + best_cs.dr + ",width=" + img.width + ",height=" + img.height + "public_errand" + errDistance);
        Log.d("", "times=" + (et - st));

        return best_cs;
    }

    /**
     * 360 search that reads the prior from the first lens parameter; it ranks a single candidate,
     * trusts fits above half the height and does not clamp.
     */
    public CircleStruct findBestCircleFrom360Image(Mat image, Image img, int compCircleNum, int errDistance) {
        long st = System.currentTimeMillis();

        contours = new ArrayList<MatOfPoint>();

        CircleStruct cs = new CircleStruct();

        Mat scaleImage;
        float scale = 640.0f / image.width();

        cs.cx = img.lenParam.get(0).centerx;
        cs.cy = img.lenParam.get(0).centery;
        cs.dr = img.lenParam.get(0).dr;

        Size scaleSize = new Size(image.width() * scale, image.height() * scale);
        scaleImage = new Mat(scaleSize, image.type());
        Imgproc.resize(image, scaleImage, scaleSize);
        image.release();

        float compRaduis = cs.dr * scale;
        float errDeviationDistance = errDistance * scale;
        float min_error_length = 100000000.0f;

        // map cs
        CircleStruct scaleCs = new CircleStruct();
        scaleCs.cx = cs.cx * scale;
        scaleCs.cy = cs.cy * scale;
        scaleCs.dr = cs.dr * scale;

        Mat grayImage = new Mat();
        Mat hierarchy = new Mat();

        // Writes the shared height field, unlike the caller-prior 360 search.
        height = scaleImage.height();

        Imgproc.cvtColor(scaleImage, grayImage, Imgproc.COLOR_RGB2GRAY);
        scaleImage.release();

        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5, 5), 5);

        Mat element = new Mat();
        Imgproc.dilate(grayImage, grayImage, element);
        Imgproc.erode(grayImage, grayImage, element);
        Imgproc.Canny(grayImage, grayImage, 5, 50);
        Imgproc.GaussianBlur(grayImage, grayImage, new Size(5,5), 5);

        Imgproc.findContours(grayImage, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
        grayImage.release();

        int pos = -1;
        CircleStruct tmp_min_cs = new CircleStruct();
        CircleStruct min_cs = null;
        float errDeviationDistance2 = (float) Math.sqrt(2) * errDeviationDistance;
        for (int k = 0; k < contours.size(); ++k) {
            Point center= new Point();
            float[] radius = new float[1];
            radius[0]=0;

            MatOfPoint2f points = new MatOfPoint2f();
            contours.get(k).convertTo(points, CvType.CV_32FC2);
            Imgproc.minEnclosingCircle(points, center, radius);
            if ((float) Math.sqrt((center.x - scaleCs.cx) * (center.x - scaleCs.cx)
                    + (center.y - scaleCs.cy) * (center.y - scaleCs.cy)) < errDeviationDistance2) {
                CircleStruct cs_result = fitCircle(k, contours.get(k));
                if (Math.abs(cs_result.dr - compRaduis) < min_error_length) {
                    min_error_length = Math.abs(cs_result.dr - compRaduis);
                    pos = k;
                    tmp_min_cs = cs_result;
                    Log.d("tmp_min_cs", "tmp_min_cs.cx =" + (tmp_min_cs.cx / scale) + "tmp_min_cs.cy =" + (tmp_min_cs.cy / scale) + ",tmp_min_cs.dr=" + (tmp_min_cs.dr / scale));

                }
            }
        }

        if (contours.size() == 0) {
            return cs;
        }

        // min_cs takes the best pick, which is the struct created above when no contour passed the
        // gate, and the hull refit replaces it when one did.
        min_cs = tmp_min_cs;

        CircleStruct best_cs = null;

        MatOfInt hull = new MatOfInt();

        if (pos != -1) {
            Imgproc.convexHull(contours.get(pos), hull);
            int[] indexs = hull.toArray();

            Point[] ps = toPointArray(contours.get(pos));

            Point[] ps1 = new Point[indexs.length];

            for (int j = 0; j < indexs.length; ++j)
                ps1[j] = ps[indexs[j]];

            min_cs = fitCircle(0, ps1);
        }

        // Same trust rule as the other 360 search: a radius above half the scaled height.
        if (min_cs.dr > height / 2) {
            best_cs = min_cs;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;
            best_cs.dr = best_cs.dr / scale;
        } else {
            Log.d("best_cs init", "best_cs.cx =" + cs.cx + "best_cs.cy =" + cs.cy + ",best_cs.dr=" + cs.dr + ",width=" + img.width + ",height=" + img.height);
            best_cs = min_cs;
            best_cs.dr = best_cs.dr / scale;
            best_cs.cx = best_cs.cx / scale;
            best_cs.cy = best_cs.cy / scale;

            float tmpSr = cs.dr;
            // best_cs不合格
            if (!(Math.abs(best_cs.cx - cs.cx) < errDistance && Math.abs(best_cs.cy - cs.cy) < errDistance)) {
                // cs here is the struct built from the lens parameters in this call, not an object
                // held by img.
                best_cs = cs;
            }

            if (Math.abs(tmpSr - best_cs.dr) > errDistance) {
                best_cs.dr = tmpSr;
            }
        }

        hierarchy.release();
        contours.removeAll(contours);

        long et = System.currentTimeMillis();
        Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy =" + best_cs.cy + ",best_cs.dr=" + best_cs.dr + ",width=" + img.width + ",height=" + img.height + "public_errand" + errDistance);
        Log.d("", "times=" + (et - st));

        return best_cs;
    }

    /**
     * Returns the contour points in contour order, which is the order the hull indices refer to.
     */
    private Point[] toPointArray(MatOfPoint matOfPoint) {
        return matOfPoint.toArray();
    }

    /**
     * Strokes a circle outline; an immutable source is first copied to a mutable ARGB_8888 bitmap,
     * so callers must use the returned bitmap rather than assume src was drawn on.
     */
    public static Bitmap drawCircle(Bitmap src, float cx, float cy, float dr, int stroke, int color) {

        if (!src.isMutable()) {
            src = src.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(src);

        Paint p = new Paint();

        p.setStyle(Paint.Style.STROKE);

        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(stroke);

        canvas.drawCircle(cx, cy, dr, p);
        return src;
    }

    /**
     * Marks every point in red with an 8-pixel stroke, drawing on a mutable copy when src is
     * immutable.
     */
    public Bitmap drawPoint(Bitmap src, List<Point> points) {
        if (!src.isMutable()) {
            src = src.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(src);

        Paint p = new Paint();

        p.setStyle(Paint.Style.STROKE);

        p.setAntiAlias(true);
        p.setColor(Color.RED);
        p.setStrokeWidth(8);
        for (int k = 0; k < points.size(); ++k) {
            canvas.drawPoint((float)points.get(k).x, (float)points.get(k).y, p);
        }
        return src;
    }

    public Bitmap drawPoint(Bitmap src, Point[] points) {

        if (!src.isMutable()) {
            src = src.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(src);

        Paint p = new Paint();

        p.setStyle(Paint.Style.STROKE);

        p.setAntiAlias(true);
        p.setColor(Color.RED);
        p.setStrokeWidth(3);
        // Draws only every fifth point: for 12 points, indices 0, 5 and 10.
        for (int k = 0; k < points.length;) {
            canvas.drawPoint((float)points[k].x, (float)points[k].y, p);
            k += 5;
        }
        return src;
    }

    public static void saveBitmap(Bitmap bitmap, String filename) {
        // The file name is the given prefix, then a yyyy-MM-dd_HH-mm-ss timestamp and .jpg; two
        // saves with one prefix in the same second share a name, and the later one overwrites the
        // earlier.
        String curTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".jpg";
        filename = filename + curTime;
        try {
            // get the local storage path
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "zz");
            // Creates the zz folder under external storage on first use.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, filename);
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 90; any exception is printed and swallowed, so callers get no
            // signal of failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static Mat GetRoi(Mat src, int leftx, int lefty, int roiw, int roih )
    {
        // Rect takes x, y, width and height; the Mat(src, Rect) constructor returns a view that
        // shares src's pixel data, so writes through it change src.
        Rect r = new Rect(leftx, lefty, roiw, roih);
        return new Mat(src, r);
    }

}
