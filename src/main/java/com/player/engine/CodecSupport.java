/*
 * Reports whether a video decoder for a given MIME type can handle a given frame size, by reading
 * the device's system media codec XML (the vendor file first, then the stock file) and checking
 * the size limits listed under matching MediaCodec entries. The public check resets the shared
 * static flag formatSupported, and parseCodecEntry hands each child of a matching entry to
 * parseSizeLimit or skipElement. parseSizeLimit sets the flag once a limit covers the request, and
 * the loops stop when it is set. The static fields are shared by every call, so concurrent checks
 * share one result flag and one stored limit.
 */
package com.player.engine;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import com.player.util.PLMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Locale;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CodecSupport {

    private static final String TAG = CodecSupport.class.getSimpleName();

    /**
     * When true, isDecoderCreatable logs the message of an IOException raised while creating the
     * decoder.
     */
    public static boolean debugEnabled = false;

    /**
     * Result of the most recent check; parseSizeLimit sets it, and the parsing loops read it to
     * stop early.
     */
    public static boolean formatSupported =false;

    // Tag names
    private static final String TAG_MediaCodec = "MediaCodec";
    private static final String TAG_Limit = "Limit";
    // Attribute names
    private static final String ATTR_Type = "type";
    private static final String ATTR_Size = "size";
    /**
     * Passing null to require makes it skip the namespace check and match only on event type and
     * tag name.
     */
    private static String xmlNamespace = null;
    /**
     * Width and height of the last size limit parsed; a failed number parse leaves the previous
     * values in place.
     */
    private static int maxWidth;
    private static int maxHeight;

    /**
     * Answered only from the codec XML file; the two MediaCodec-based helpers below are not called
     * here.
     */
    public static boolean isDecoderSupported(String codec_MIME, int width, int height) {
        return checkSystemCodecFile(codec_MIME, width, height);
    }

    @TargetApi(21)
    private static boolean isFormatSupportedApi21(String codec_MIME, int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(codec_MIME, width, height);
        MediaCodecInfo.CodecCapabilities matchingCodecInfo = new MediaCodecInfo.CodecCapabilities();
        boolean supported = matchingCodecInfo.isFormatSupported(format);
        return supported;
    }

    @TargetApi(18)
    private static boolean isDecoderCreatable(String codec_MIME, int width, int height) {
        boolean supported;
        MediaFormat format = MediaFormat.createVideoFormat(codec_MIME, width, height);
        try {
            MediaCodec dec = MediaCodec.createDecoderByType(codec_MIME);
            dec.configure(format, null, null, 1);  // 0/1 -> enc, null->no_surface
            supported = TextUtils.isEmpty(dec.getName());
        } catch (IOException e) {
            supported = false;
            if (debugEnabled) {
                String lead = e.getMessage();
                Log.e(TAG, TextUtils.isEmpty(lead) ? "" : lead);
            }
        }
        return supported;
    }

    private static boolean checkSystemCodecFile(String codec_MIME, int width, int height) {

        // Reset first, because a true left by an earlier call would otherwise end the loops below
        // at once.
        formatSupported = false;
        File vendorFile = new File("/system/etc/media_codecs_vendor.xml");
        FileInputStream inputStream = null;
        try {
            // Vendor file is tried first; the stock file is opened only when the vendor one cannot
            // be opened.
            inputStream = new FileInputStream(vendorFile);
        } catch (Exception e) {
        }
        if (inputStream == null) {
            File originFile = new File("/system/etc/media_codecs.xml");
            try {
                inputStream = new FileInputStream(originFile);
            } catch (Exception e) {
            }
        }
        if (inputStream == null) {
            Log.e("GetHardcodeInfo", "system file can't find!");
            return false;
        } else {
            if (inputStream == null) {
                return formatSupported;
            }
            Scanner inScanner = new Scanner(inputStream, "UTF-8");
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole file.
            String inString = inScanner.useDelimiter("\\A").next();
            inScanner.close();

            Log.i("HardDecoderFile", inString);

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                // the stream was consumed and closed by the scanner, so parse the text read from it
                xmlPullParser.setInput(new StringReader(inString));
                int eventType = xmlPullParser.getEventType();
                // Stops at end of document or as soon as one matching entry has a large enough
                // limit.
                while (eventType != XmlPullParser.END_DOCUMENT && formatSupported == false) {
                    String name = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (TAG_MediaCodec.equals(name)) {
                                parseCodecEntry(xmlPullParser, codec_MIME, width, height);
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (Exception e) {
            }
        }
        return formatSupported;
    }

    private static void parseCodecEntry(XmlPullParser parser, String codec_MIME, int width, int height) {
        try {
            parser.require(XmlPullParser.START_TAG, xmlNamespace, TAG_MediaCodec);
            // Namespace null reads the attribute without a namespace.
            String type_name = parser.getAttributeValue(null, ATTR_Type);
            if (type_name.equals(codec_MIME)) {
                // parseSizeLimit and skipElement both leave the parser on their element's end tag,
                // so the next END_TAG seen here closes the MediaCodec entry itself.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (formatSupported == true) {
                        return;
                    }
                    if (parser.getName().equals(TAG_Limit)) {
                        parseSizeLimit(parser, width, height);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void parseSizeLimit(XmlPullParser parser, int width, int height) throws XmlPullParserException, IOException {
        String name = parser.getAttributeValue(null, "name");
        // Only Limit elements whose name attribute is size are compared; other limits are skipped
        // whole.
        if (name.equals(ATTR_Size)) {
            String value = parser.getAttributeValue(null, "max");
            if (!value.contains("x")) {
                throw new IllegalArgumentException("String " + value + " does not contain x");
            }
            // For max="1920x1088" the parts are 1920 and 1088, so a 1920x1080 request passes
            // because 1920<=1920 and 1080<=1088.
            String[] whSplit = value.split("x");
            try {
                maxWidth = (int) PLMath.string2Float(whSplit[0]);
                maxHeight = (int) PLMath.string2Float(whSplit[1]);
            } catch (ParseException e) {
            }
            // Both dimensions must fit; a 1088x1920 request fails against a 1920x1088 limit
            // because 1920 > 1088.
            if (width <= maxWidth && height <= maxHeight) {
                formatSupported = true;
            }
            Log.i("GetHardcodeInfo", String.format(Locale.US, "size:   wwwwwwww= %d,hhhhh =%d", maxWidth, maxHeight));
            parser.require(XmlPullParser.START_TAG, xmlNamespace, TAG_Limit);
            // Advances to the Limit element's end tag; for an empty element that is the very next
            // event.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
            }
        } else {
            skipElement(parser);
        }
    }

    /**
     * Consumes an element and all its children, leaving the parser on its matching end tag.
     */
    private static void skipElement(XmlPullParser parser) {
        try {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException();
            }
            // For <A><B/></A>, depth goes 1, then 2 at B's start, 1 at B's end and 0 at A's end.
            int depth = 1;
            while (depth != 0) {
                switch (parser.next()) {
                    case XmlPullParser.END_TAG:
                        depth--;
                        break;
                    case XmlPullParser.START_TAG:
                        depth++;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
