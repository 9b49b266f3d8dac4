/*
 * Base class for panorama models drawn on the GL thread. GLPlayerView writes camera fields each
 * frame and calls draw, which fixes the view mode for the frame, builds one projection matrix,
 * sets one full viewport or two half-width viewports for VR, and for each eye multiplies
 * projection by a camera matrix into the shared viewProjectionMatrix before calling draw(float[]).
 * That default resets modelMatrix, lets the subclass rotate it through applyRotation and passes it
 * to drawFrame. Shader setup funnels through buildProgram, which must run on the GL thread before
 * drawing so the attribute and uniform handles hold real locations.
 */
package com.player.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.engine.ShaderUtil;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.ViewMode;
import com.player.util.TextureES;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 全景模型基类: 保存 GLPlayerView 每帧写入的相机状态(yaw/pitch/roll 弧度, fovy 度, perspective 相机后移,
 * transitionFactor 近裁剪面, 平面模式的 scale/xOffset/yOffset), 由它算出投影与视图矩阵, 按显示模式
 * (普通/VR 左右眼/平面)设置视口并调用子类的 draw/drawFrame; 提供默认着色程序(vertexshader + fragshaderpi,
 * 视频为 fragshadervi)。
 * 子类对同一个值用了不同的名字: image/imageInfo/currentImage 指向同一张 Image, 各位置句柄成对赋值,
 * viewProjectionMatrix/projectionMatrix/projMatrix 是同一个数组(投影 x 视图)。
 */
public abstract class PanoModel {
    /**
     * Default near clipping distance, used when transitionFactor is not positive; FAR is the fixed
     * far plane.
     */
    private static final float NEAR_DEFAULT = 0.1f;
    private static final float FAR = 100f;

    /**
     * viewMode is the requested mode; draw copies it into currentViewMode at the start of each
     * frame, and isVrMode and isFlatMode read only the copy.
     */
    public ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    ViewMode currentViewMode = ViewMode.VIEWMODE_DEF;
    public boolean isAnimating = false;
    public boolean touchLocked = false;
    public boolean P = false;

    public float yaw;
    public float pitch;
    public float roll;
    public float fovy;
    public float curFov;
    /**
     * Vertical field of view in degrees used for each eye in VR modes instead of fovy.
     */
    public float vrFov = 90;
    /**
     * Eye separation: the left eye camera is shifted by +rightEye/2 along x and the right eye by
     * -rightEye/2.
     */
    public float rightEye;
    /**
     * Z translation applied to the camera before rotations.
     */
    public float perspective;
    public float transitionFactor = NEAR_DEFAULT;
    /**
     * scale, xOffset and yOffset only affect flat modes, where they form the whole projection.
     */
    public float scale = 1.0f;
    public float xyScale = 1.0f;
    public float xOffset;
    public float yOffset;
    float offsetX;
    float offsetY;
    float alpha = 1.0f;

    /**
     * When positive, width and height take precedence over viewWidth and viewHeight for viewports
     * and aspect ratio.
     */
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;

    public Image image;
    Image imageInfo;
    Image currentImage;

    int program;
    /**
     * Handles stay -1 until buildProgram fills them from the linked program.
     */
    int positionLocation = -1, texCoordLocation = -1, textureLocation = -1, mvpMatrixLocation = -1, mvpLocation = -1;
    int offsetXLocation = -1, offsetYLocation = -1, isYuvLocation = -1, colorConversionMatrixLocation = -1;
    int alphaLocation = -1, samplerLocation = -1;
    int positionHandle = -1, texCoordHandle = -1, mvpHandle = -1;
    /**
     * Sampler handles for the Y, U and V planes, in that order.
     */
    int[] samplerLocations = new int[]{-1, -1, -1};

    float[] mvpMatrix = new float[16];
    float[] viewProjectionMatrix = new float[16];
    float[] projectionMatrix = viewProjectionMatrix;
    float[] projMatrix = viewProjectionMatrix;
    /**
     * Rebuilt from identity on every draw, so rotations never accumulate across frames.
     */
    float[] modelMatrix = new float[16];

    boolean ready = false;
    boolean meshReady = false;
    boolean initialized = false;
    FloatBuffer uvs, surface, backUvs, backSurface;
    int flipped = 0;
    int rotationMode = 0;
    TextureES mainTexture;

    protected GLPlayerView playerView;

    {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * Allocates a direct, native-order buffer of 4 bytes per float (12 floats need 48 bytes),
     * copies the data and rewinds to position 0 so GL reads from the first value.
     */
    public static FloatBuffer createFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        return createFloatBuffer(data);
    }

    /**
     * Points all three image references at the same object so subclasses using any of the names
     * see one image.
     */
    public void init(Image image) {
        this.image = image;
        this.imageInfo = image;
        this.currentImage = image;
    }

    /**
     * 视频: 拿到首帧后按纹理范围建网格
     */
    public void buildMesh(Image image) {
        // Calibration text is parsed only when no lens parameters came from the a/b/c/d
        // attributes, so attribute values take precedence.
        if (image.lenParam.isEmpty() && image.biaoding != null) {
            image.Parser(image.biaoding);
        }
        init(image);
        // isLoaded reports this flag; it is set only after init has stored the image.
        meshReady = true;
    }

    public boolean isLoaded() {
        return meshReady;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setPlayerView(GLPlayerView playerView) {
        this.playerView = playerView;
    }

    public int getProgram() {
        return program;
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTexCoordHandle() {
        return texCoordHandle;
    }

    public void setXOffset(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setYOffset(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Hook for subclasses; the base does nothing with the aspect.
     */
    public void setImageAspect(float aspect) {
    }

    public void setAspectRatio(float aspect) {
        setImageAspect(aspect);
    }

    /**
     * Hook called by setViewport so subclasses can rebuild a full-screen quad for the new size.
     */
    public void buildScreenQuad(int width, int height) {
    }

    public void release() {
    }

    /**
     * Stores the size, rebuilds the quad, then sets the GL viewport, so it must run on the GL
     * thread; draw later resets the viewport each frame.
     */
    public void setViewport(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        buildScreenQuad(width, height);
        GLES20.glViewport(0, 0, width, height);
    }

    // mark ---------------------------------- shaders ----------------------------------

    /**
     * 图片: 着色程序
     */
    public void prepare(Context context) {
        // Image path: prepare calls initProgramYuv, which calls loadShaders, which builds the
        // program with the picture fragment shader.
        initProgramYuv(context);
    }

    /**
     * 广角图片: 网格建好后载入着色程序
     */
    public void init(Context context) {
        prepare(context);
    }

    /**
     * 视频(OES 外部纹理)着色程序
     */
    public void initVideo(Context context) {
        // Video path builds the program with the video fragment shader instead.
        initProgramRgb(context);
    }

    /**
     * 多路视频: 子类在 loadShaders 中载入自己的程序
     */
    public void prepareVideo(Context context) {
        loadShaders(context);
    }

    /**
     * 图片纹理(RGB 或 YUV420 三平面)的程序
     */
    public void initProgramYuv(Context context) {
        loadShaders(context);
    }

    /**
     * 视频纹理的程序
     */
    public void initProgramRgb(Context context) {
        buildProgram(ShaderUtil.getVertexShader(context), ShaderUtil.getFragShaderVi(context));
    }

    public void loadShaders(Context context) {
        buildProgram(ShaderUtil.getVertexShader(context), ShaderUtil.getFragShaderPi(context));
    }

    /**
     * Compiles both shaders, links them with a_Position and a_TexCoordinate bound to attribute
     * slots, then caches every attribute and uniform location; GL returns -1 for names not active
     * in the linked program, so one lookup list serves both the picture and video shaders.
     */
    private void buildProgram(String vertexShader, String fragShader) {
        int vshader = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fshader = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragShader);
        program = ShaderUtil.linkProgram(vshader, fshader, new String[]{"a_Position", "a_TexCoordinate"});
        positionLocation = positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        mvpMatrixLocation = mvpLocation = mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureLocation = samplerLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        offsetXLocation = GLES20.glGetUniformLocation(program, "offsetX");
        offsetYLocation = GLES20.glGetUniformLocation(program, "offsetY");
        isYuvLocation = GLES20.glGetUniformLocation(program, "isYuv");
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
        samplerLocations[0] = GLES20.glGetUniformLocation(program, "SamplerY");
        samplerLocations[1] = GLES20.glGetUniformLocation(program, "SamplerU");
        samplerLocations[2] = GLES20.glGetUniformLocation(program, "SamplerV");
        colorConversionMatrixLocation = GLES20.glGetUniformLocation(program, "colorConversionMatrix");
    }

    // mark ---------------------------------- matrices ----------------------------------

    boolean isVrMode() {
        // True for the three VR modes; these get two half-width viewports.
        return currentViewMode == ViewMode.VIEWMODE_VR
                || currentViewMode == ViewMode.VIEWMODE_VR_HORIZONTAL
                || currentViewMode == ViewMode.VIEWMODE_VR_VERTICAL;
    }

    boolean isFlatMode() {
        // Flat modes skip all camera rotation and use an orthographic-style scale and translate as
        // projection.
        return currentViewMode == ViewMode.VIEWMODE_PLANE
                || currentViewMode == ViewMode.VIEWMODEL_LINEFLAT
                || currentViewMode == ViewMode.VIEWMODEL_WIDE_ANGLE
                || currentViewMode == ViewMode.VIEWMODE_FRONTBACK;
    }

    /**
     * Falls back to the view size when width is not yet set.
     */
    private int surfaceWidth() {
        return width > 0 ? width : viewWidth;
    }

    private int surfaceHeight() {
        return height > 0 ? height : viewHeight;
    }

    /**
     * 投影矩阵(新数组): 平面模式为缩放与平移, VR 模式为半屏宽与 vrFov, 其余为 fovy 的透视
     */
    public float[] getProjectionMatrix() {
        // Returns a new array each call. Flat: x' = scale*x + xOffset, so scale 2 and xOffset 0.5
        // map x=0.3 to 1.1. VR on 1920x1080 uses aspect 960/1080 ≈ 0.889 with vrFov. Otherwise
        // fovy, then curFov, then 90 degrees is used as the field of view.
        float[] proj = new float[16];
        int w = surfaceWidth();
        int h = surfaceHeight();
        if (isFlatMode()) {
            Matrix.setIdentityM(proj, 0);
            Matrix.translateM(proj, 0, xOffset, yOffset, 0);
            Matrix.scaleM(proj, 0, scale, scale, 1);
            return proj;
        }
        float fov;
        float aspect;
        if (isVrMode()) {
            fov = vrFov;
            aspect = h > 0 ? (w / 2.0f) / h : 1;
        } else {
            fov = fovy > 0 ? fovy : (curFov > 0 ? curFov : 90);
            aspect = h > 0 ? (float) w / h : 1;
        }
        // A zero or negative transitionFactor would be an invalid near plane, so the default is
        // substituted.
        float near = transitionFactor > 0 ? transitionFactor : NEAR_DEFAULT;
        Matrix.perspectiveM(proj, 0, fov, aspect, near, FAR);
        return proj;
    }

    /**
     * 视图矩阵(新数组): 相机后移 perspective, 依次 roll、pitch、yaw, 再乘上模型自身的旋转
     */
    public float[] getViewMatrix() {
        // Camera matrix times the model rotation from applyRotation; in flat modes both parts are
        // identity.
        return eyeViewMatrix(0);
    }

    public float[] getLeftEyeViewMatrix() {
        return eyeViewMatrix(rightEye / 2);
    }

    public float[] getRightEyeViewMatrix() {
        return eyeViewMatrix(-rightEye / 2);
    }

    private float[] eyeViewMatrix(float eyeOffset) {
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        if (!isFlatMode()) {
            applyRotation(model);
        }
        float[] res = new float[16];
        Matrix.multiplyMM(res, 0, cameraMatrix(eyeOffset), 0, model, 0);
        return res;
    }

    private float[] cameraMatrix(float eyeOffset) {
        float[] view = new float[16];
        Matrix.setIdentityM(view, 0);
        if (isFlatMode()) {
            return view;
        }
        // Gives view = T(eyeOffset, 0, perspective) · Rz(roll) · Rx(-pitch) · Ry(-yaw); angles are
        // radians converted to degrees, so yaw π/2 becomes a -90° turn about y.
        Matrix.translateM(view, 0, eyeOffset, 0, perspective);
        Matrix.rotateM(view, 0, (float) Math.toDegrees(roll), 0, 0, 1);
        Matrix.rotateM(view, 0, (float) Math.toDegrees(-pitch), 1, 0, 0);
        Matrix.rotateM(view, 0, (float) Math.toDegrees(-yaw), 0, 1, 0);
        return view;
    }

    // mark ---------------------------------- drawing ----------------------------------

    /**
     * 每帧由 GLPlayerView 调用(GL 线程)
     */
    public void draw() {
        // Copying the mode first makes every isVrMode and isFlatMode check in this frame agree,
        // even if viewMode changes from another thread mid-frame.
        if (viewMode != null) {
            currentViewMode = viewMode;
        }
        int w = surfaceWidth();
        int h = surfaceHeight();
        float[] proj = getProjectionMatrix();
        if (isVrMode()) {
            // Left eye draws into the left half: on a 1920-wide surface it covers x 0–959 and the
            // right eye starts at 960.
            GLES20.glViewport(0, 0, w / 2, h);
            drawEye(proj, cameraMatrix(rightEye / 2), GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE);
            GLES20.glViewport(w / 2, 0, w / 2, h);
            drawEye(proj, cameraMatrix(-rightEye / 2), GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE);
        } else {
            GLES20.glViewport(0, 0, w, h);
            drawEye(proj, cameraMatrix(0), GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE);
        }
    }

    private void drawEye(float[] proj, float[] view, GLPlayerView.ViewModeType type) {
        // The product goes into the shared field, so subclasses read the same matrix through
        // projectionMatrix or projMatrix; it is overwritten for the second eye.
        Matrix.multiplyMM(viewProjectionMatrix, 0, proj, 0, view, 0);
        draw(viewProjectionMatrix);
        if (playerView != null) {
            // Notifies the view after each eye is drawn, passing which eye it was.
            playerView.renderModeType(type);
        }
    }

    /**
     * 以 投影 x 视图 绘制; 默认乘上模型旋转后交给 drawFrame
     */
    protected void draw(float[] viewProj) {
        // The argument is the same array as viewProjectionMatrix. The model matrix is reset and
        // rotated per eye, and the subclass's drawFrame receives only the model part.
        Matrix.setIdentityM(modelMatrix, 0);
        if (!isFlatMode()) {
            applyRotation(modelMatrix);
        }
        drawFrame(modelMatrix);
    }

    protected void drawFrame(float[] model) {
    }

    /**
     * No-op in the base, so an unrotated model is drawn unless a subclass supplies rotation; both
     * draw and eyeViewMatrix use this hook.
     */
    protected void applyRotation(float[] model) {
    }
}
