/*
 * Loads GLSL source text from raw Android resources and turns it into compiled shaders and linked
 * GL programs. Each getter looks up a raw resource by name through ResourceUtil, reads it with
 * readRawText, stores the text in its matching static field and returns it. The resource is read
 * again on every call. Callers then pass vertex and fragment sources to compileShader and the two
 * resulting ids to linkProgram. Both GL methods throw a RuntimeException instead of returning 0,
 * so a caller gets either a usable id or an exception.
 */
package com.player.engine;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.player.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderUtil {
    /**
     * Each field holds the last source text read by its getter below; the getter overwrites it on
     * every call, and nothing else in this class reads it.
     */
    private static String vertexShader = null;
    private static String fragShaderVi = null;
    private static String fragShaderPi = null;
    private static String vertexShaderStitch = null;
    private static String fragShaderStitch = null;
    private static String fragShaderStitchVideo = null;
    private static String vertexShaderReal3d = null;
    private static String fragmentShaderReal3d = null;
    private static String fragmentShaderVideoReal3d = null;
    private static String vertexShader4Fisheye = null;
    private static String fragShader4Fisheye = null;
    private static String fragShader4FisheyeVideo = null;

    public static String getVertexShader(Context context) {
        vertexShader = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "vertexshader"));
        return vertexShader;
    }

    public static String getFragShaderVi(Context context) {
        fragShaderVi = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshadervi"));
        return fragShaderVi;
    }

    public static String getFragShaderPi(Context context) {
        fragShaderPi = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshaderpi"));
        return fragShaderPi;
    }

    public static String getVertexShaderStitch(Context context) {
        vertexShaderStitch = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "vertexshaderstitch"));
        return vertexShaderStitch;
    }

    public static String getFragShaderStitch(Context context) {
        fragShaderStitch = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshaderstitch"));
        return fragShaderStitch;
    }

    public static String getFragShaderStitchVideo(Context context) {
        fragShaderStitchVideo = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshaderstitchvideo"));
        return fragShaderStitchVideo;
    }

    public static String getVertexShader4Fisheye(Context context) {
        vertexShader4Fisheye = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "vertexshader4fisheye"));
        return vertexShader4Fisheye;
    }

    public static String getFragShader4Fisheye(Context context) {
        fragShader4Fisheye = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshader4fisheye"));
        return fragShader4Fisheye;
    }

    public static String getFragShader4FisheyeVideo(Context context) {
        fragShader4FisheyeVideo = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragshader4fisheyevideo"));
        return fragShader4FisheyeVideo;
    }

    public static String getVertexShaderReal3d(Context context) {
        vertexShaderReal3d = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "vertexshaderreal3d"));
        return vertexShaderReal3d;
    }

    public static String getFragmentShaderReal3d(Context context) {
        fragmentShaderReal3d = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragmentshaderreal3d"));
        return fragmentShaderReal3d;
    }

    public static String getFragmentShaderVideoReal3d(Context context) {
        fragmentShaderVideoReal3d = ShaderUtil.readRawText(context, ResourceUtil.getRaw(context, "fragmentshadervideoreal3d"));
        return fragmentShaderVideoReal3d;
    }

    /**
     * Reads the raw resource as UTF-8 one line at a time and adds a newline back after every line,
     * so the shader keeps its line structure. GLSL directives such as #version need their own
     * line, and line numbers in compiler logs stay meaningful. Any failure, including a missing
     * resource id, is rethrown as an unchecked RuntimeException.
     */
    public static String readRawText(Context context, int rawId) {
        try {
            Resources res = context.getResources();
            InputStream inStream = res.openRawResource(rawId);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run on a thread with a current GL context. glCreateShader returns 0 when it cannot
     * allocate a shader, and that case and a failed compile both end in the same exception below.
     */
    public static int compileShader(int shaderType, String shaderSource) {
        int shader = GLES20.glCreateShader(shaderType);

        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderSource);
            GLES20.glCompileShader(shader);

            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS,
                    compileStatus, 0);

            // A zero status means compilation failed; the info log goes to logcat before the
            // shader object is deleted, so the object does not leak.
            if (compileStatus[0] == 0) {
                Log.e("TAG", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        if (shader == 0) {
            throw new RuntimeException(
                    "Error creating shader.");
        }
        return shader;
    }

    /**
     * Attaches both shaders, binds attribute names to locations, links and checks the link status.
     * With names {"aPosition", "aTexCoord"}, aPosition gets location 0 and aTexCoord gets location
     * 1; with null names, GL picks the locations itself.
     */
    public static int linkProgram(int vertexShaderId, int fragmentShaderId, String[] names) {

        int program = GLES20.glCreateProgram();

        if (program != 0) {
            GLES20.glAttachShader(program, vertexShaderId);
            GLES20.glAttachShader(program, fragmentShaderId);
            // Bindings only take effect at link time, so they must come before glLinkProgram.
            if (names != null) {
                for (int i = 0, count = names.length; i < count; ++i) {
                    GLES20.glBindAttribLocation(program, i, names[i]);
                }
            }
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS,
                    linkStatus, 0);

            // A failed link deletes the program and falls through to the exception, so callers
            // never receive a half-built id.
            if (linkStatus[0] == 0) {
                Log.e("TAG", "Error compiling program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        if (program == 0) {
            throw new RuntimeException(
                    "Error creating program.");
        }

        return program;
    }

}
