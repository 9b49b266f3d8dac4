/*
 * Builds texture coordinates that sample two fisheye circles from one image, one set per lens, for
 * the sphere and flat grids that SphereRenderer lays out, and draws them with a stitching shader.
 * init walks the grid in the same row-alternating order as the inherited vertex data. For each
 * lens it projects every grid point through mapPoint into lens pixel space, then normalizes the
 * result by image size and texturerange. drawFrame uploads per-lens yaw, mask, gamma and mode
 * uniforms and picks the buffers for the current view mode. One of the initProgram methods must
 * run first, so that the locations drawFrame writes are set.
 */
package com.player.render;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.engine.ShaderUtil;
import com.player.engine.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.DistortiondataStruct;
import com.player.util.SphereUtil;

import java.nio.FloatBuffer;

import org.opencv.core.Point;

public class DualFisheyeRenderer extends SphereRenderer {
    private static final String TAG2 = DualFisheyeRenderer.class.getSimpleName();
  Vector3 viewVector;
    float lensOffsetX,lensOffsetY;
    float sphereRadius;
    FloatBuffer texCoordBufferB;
    protected float yaw0;
    protected float yaw1;
    /**
     * Only written in drawFrame, as image.maskdegree minus 180, and only when that value is
     * nonzero.
     */
    public  float maskDegree=0.0f;//遮摩值
    /**
     * Selects the shader path: drawFrame sets 1 for plane and sphere modes, 2 for the flat
     * stitched grid and 3 for front/back.
     */
    int modeType=1;
    protected int maskDegreeLocation;
    /**
     * 0 while the first lens half is drawn in front/back mode and 1 for the second half; sent as a
     * float uniform.
     */
    float isRight=0;
    DistortiondataStruct distortionData;
    protected int yaw0Location;
    protected int yaw1Location;
    protected int gammaLocation;
    protected int texCoordALocation;
    protected int texCoordBLocation;
    protected int modeTypeLocation;
    protected int isRightLocation;
    protected int deviceTypeLocation;

    /**
     * Rotation axes that mapPoint applies for lens yaw, pitch and roll, in that order.
     */
    Vector3 yawAxis = new  Vector3(0, 0, -1);
    Vector3 pitchAxis =  new  Vector3(-1.0f, 0, 0);
    Vector3 rollAxis = new    Vector3(0.0f, -1.0f, 0.0f);
    /**
     * Built with the grid size current at construction; init only refreshes its height through
     * setHeight.
     */
    SphereUtil sphere =new  SphereUtil(gridColumns,gridRows);
    @Override
    public void init(Image image) {
        // Runs first so the base sphere vertices exist and ready is true; the check below can then
        // turn ready off again.
        super.init(image);

        // Without lens calibration this returns before any coordinate buffer is built, leaving
        // ready false.
        if (this.image.lenParam.isEmpty()){ //标注文件未加载到，无需渲染
            DLog.w(TAG2, "标注信息未获取到,初始化失败  !!!");
            this.ready = false;
            return;
        }

        this.image=image;
        distortionData=new DistortiondataStruct(this.image);
        // Reads exactly entries 0 and 1, so the list needs at least two; entry 0 fills the A
        // coordinates and entry 1 the B coordinates.
        LenParam lenParam1=this.image.lenParam.get(0);
        LenParam lenParam2=this.image.lenParam.get(1);
        // Cleared first so that drawFrame's null checks skip the stitched modes until both new
        // buffers are complete.
        this.textureCoords = null;
        this.texCoordBufferB=null;

        //将球面蒙皮划分N等分 x y坐标
        sphere.setHeight(gridRows);
        // 1 walks a row left to right and 0 right to left, matching the serpentine vertex order in
        // SphereRenderer, so one triangle strip crosses all rows.
        int sign = 1;
           // Four floats per column per row (u and v for the top and bottom vertex), so
           // (gridColumns+1)*gridRows*4, which equals vertexCount*2.
           float[] Acoords = new float[vertexCount * 2];
           float[] Bcoords = new float[vertexCount * 2];
        for (int y1 =0; y1<gridRows;y1++) {
            for(int x = 0; x<=gridColumns; x++) {
                // Same indexing and column reversal as buildScreenQuad, so entry i of each
                // coordinate buffer pairs with vertex i of the position buffers.
                int offset = ((gridColumns + 1) * y1+ x)*4;
             Point xy0= new   Point(0,0);
              Point  xy1= new   Point(0,0);
              Point  xyt0= new   Point(0,0);
             Point    xyt1= new   Point(0,0);

               // Each column yields a top point on row y1 and a bottom point on row y1+1 for each
               // lens.
               if (sign==1) {
                   xy0  = mapPoint(x, y1, lenParam1);
                   xyt0 = mapPoint( x, y1 + 1, lenParam1);
                   xy1  = mapPoint(x, y1, lenParam2);
                   xyt1 = mapPoint(x, y1 + 1, lenParam2);

                }else{
                   xy0  = mapPoint(gridColumns - x, y1, lenParam1);
                   xyt0 = mapPoint(gridColumns - x, y1 + 1, lenParam1);
                   xy1  = mapPoint(gridColumns - x, y1, lenParam2);
                   xyt1 = mapPoint(gridColumns - x, y1 + 1, lenParam2);
               }
                //存储最后计算结果
                Acoords[offset] = (float) (xy0.x / this.image.width) * this.image.texturerange.x;//A皮肤--左右
                Acoords[offset+ 1] = (float) (xy0.y / this.image.height) * this.image.texturerange.y;

                Acoords[offset + 2] = (float) (xyt0.x / this.image.width) * this.image.texturerange.x;
                Acoords[offset + 3] = (float) (xyt0.y / this.image.height) * this.image.texturerange.y;

                Bcoords[offset] = (float) (xy1.x / this.image.width) * this.image.texturerange.x;// （0-1）* 1--B皮肤
                Bcoords[offset + 1] = (float) (xy1.y / this.image.height) * this.image.texturerange.y;

                Bcoords[offset + 2] =    (float) (xyt1.x / this.image.width) * this.image.texturerange.x;
                Bcoords[offset + 3] = (float) (xyt1.y / this.image.height) * this.image.texturerange.y;
            }//------------------y

            // Flips the walking direction for the next row.
            sign=1-sign;//0,1,0,1,0,1,

        }
        this.textureCoords=toFloatBuffer(Acoords);
        this.texCoordBufferB=toFloatBuffer(Bcoords);
        DLog.w(TAG2, "初始化完成...");

        // Adds 270 degrees and wraps once; e.g. lens yaw 100 gives 370, then 10. A single
        // subtraction keeps the result in (0,360] only for yaws above -270 and up to 450.
        yaw0 = lenParam1.yaw + 180.0f + 90.0f;
        if ( yaw0 > 360.0f)
                 yaw0 -= 360.0f;

        yaw1 = lenParam2.yaw + 180.0f + 90.0f;
            if ( yaw1 > 360.0f)
                yaw1 -= 360.0f;

    }
    //获取鱼眼镜头每个点对应的坐标
    private Point mapPoint(int x , int y , LenParam lenParam){
        // Projects grid cell (x, y) into pixel coordinates inside one lens circle. The sphere
        // direction is rotated by the lens angles. Its angle from the +y axis becomes a radius
        // through the distortion lookup, and its azimuth around that axis gives the direction.
        sphere.cal_sphere_xyz(x,y);
        Vector3 viewVector=new Vector3();
        viewVector.x=sphere.dx;
        viewVector.y=sphere.dy;
        viewVector.z=sphere.dz;
        //根据镜头参数进行旋转相机
        if (lenParam.yaw!=0.0f)
            sphere.Rotation(yawAxis, (float) Math.toRadians(lenParam.yaw),viewVector);
        // Each rotation is skipped when its angle is zero; yaw, then pitch, then roll are applied
        // in that order, which matters because rotations do not commute.
        if (lenParam.pitch!=0.0f)
            sphere.Rotation(pitchAxis, (float) Math.toRadians(lenParam.pitch),viewVector);
        if (lenParam.roll!=0.0f)
            sphere.Rotation(rollAxis, (float) Math.toRadians( lenParam.roll),viewVector);
        //转换角度
        float nowDegree = (float) Math.atan2(
                Math.sqrt(viewVector.x * viewVector.x + viewVector.z * viewVector.z),
                viewVector.y);
        // The angle between the rotated direction and +y, from 0 on that axis to 180 opposite it,
        // converted here to degrees.
        nowDegree = (float) (nowDegree / Math.PI * 180);

        // Normalizes by half the lens field of view; with image.degree 200, a point 50 degrees off
        // axis gives 0.5, and 1 marks the edge of the field.
        float savedRatio = nowDegree / (image.degree / 2.0f);
        float yaw = (float) Math.atan2(viewVector.z, viewVector.x);
        // Radial position as a fraction of the lens radius dr, read from the distortion data for
        // this ratio and lens.
        float validRange = distortionData.GetDetuTwinsDistortValue(savedRatio, lenParam);

        // Simplifies to centerx + validRange*dr*cos(yaw); e.g. centerx 1000, dr 900, validRange
        // 0.5 and yaw 0 give 1450.
        float pixX = (float) (0.5 * (1.0 + validRange * Math.cos(yaw)) * lenParam.dr * 2f + (lenParam.centerx - lenParam.dr));
        float pixY = (float) (0.5 * (1.0 + validRange * Math.sin(yaw)) * lenParam.dr * 2f + (lenParam.centery - lenParam.dr));

        //计算实际mm  偏移量 增减根据不同的参数判断
        pixX=     addX(pixX,lenParam.hd);
        // hd and ve shift the point horizontally and vertically in original-image pixels, before
        // the rescale below.
        pixY=     addY(pixY,lenParam.ve);

         //计算原始图位置（原始图加载的缩放图，而分析结果是原始图）
        pixX = (float) ((pixX * this.image.width) / this.image.originwidth);//横附落点X
        // Lens parameters are in original-image pixels, so both axes are rescaled to the loaded
        // size; e.g. 1450 with originwidth 4000 and width 2000 becomes 725.
        pixY = (float) ((pixY * this.image.height) / this.image.originheight);//纵向落点
        Point point=new Point( pixX ,  pixY);
        return point ;

    }
    /**
     * A plain offset with no clamping, so the point may leave the image.
     */
    float  addX(float x,float lenDiffx){
        x=x+lenDiffx;
        return x ;
    }

    float  addY(float y,float lenDiffy){
        y=y+lenDiffy;
        return y ;
    }

    /**
     * Shears the point: x gains y*fx and y gains x*fy.
     */
    PointF transformForward(float x, float y, float fx, float fy)
    {
        return new PointF(y * fx + x, x * fy + y);
    }

    /**
     * The second component divides by 1 - fx*fy, so fx*fy equal to 1 yields infinity or NaN.
     */
    PointF transformInverse(float x, float y, float fx, float fy)
    {
        return new PointF(x - y * fx, (y - fy * x) / (1 - fx * fy));
    }

    @Override
    protected void drawFrame(float[] m) {
        // YUV frames use three planes bound to texture units 0 to 2; RGB input uses one texture on
        // unit 0.
        if (isYuv) {
            if (texture != null) {
                for (int i = 0; i < 3; i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                    texture.bind(i);
                    GLES20.glUniform1i(samplerLocations[i], i);//SamplerY/U/V
                }
            }
            GLES20.glUniformMatrix3fv(colorConversionMatrixLocation, 1, false, colorConversionMatrix, 0);//yuv420 to rgba
            GLES20.glUniform1f(isYuvLocation, 1);
        } else {
            if (texture != null) {
                texture.bind();
            }
            GLES20.glUniform1f(isYuvLocation, 0);
        }
        GLES20.glUniform1f(yaw0Location, yaw0);

        GLES20.glUniform1f(yaw1Location, yaw1);
        // When maskdegree is zero the uniform is not sent this frame, so the program keeps the
        // value it last held.
        if (image.maskdegree!=0.0f) {
            maskDegree = image.maskdegree - 180;
            GLES20.glUniform1f(maskDegreeLocation, maskDegree);

        }
        // devicetype is 2 for one device code and 1 for every other.
        int deviceType=1;
        if (image.device==2003)//水平 竖直
          deviceType=2;
        GLES20.glUniform1f(gammaLocation, image.gamma );
        GLES20.glUniform1i(deviceTypeLocation, deviceType );
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);

        // Combines the caller's model matrix with the view-projection matrix on every frame.
        Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, m, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        // 下面显示
        if (currentViewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            // Plane mode shows the whole image unwarped; both coordinate attributes read the same
            // planeTexCoords, and nothing is drawn until imageAspect is known.
            modeType=1;
            GLES20.glUniform1i(modeTypeLocation, modeType);
            if (buildPlaneGeometry()) {
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, planeVertices);
                GLES20.glEnableVertexAttribArray(texCoordALocation);
                GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                GLES20.glEnableVertexAttribArray(texCoordBLocation);
                GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }

        } else if (currentViewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // Flat stitched grid; its 2D positions come from planeVertexBuffer, so buildScreenQuad
            // must have run first.
            if (textureCoords != null&&texCoordBufferB!=null) {
                modeType=2;
                GLES20.glUniform1i(modeTypeLocation, modeType);
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, planeVertexBuffer);
                GLES20.glEnableVertexAttribArray(texCoordALocation);
                GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
                GLES20.glEnableVertexAttribArray(texCoordBLocation);
                GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBufferB);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }

        } else if (currentViewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            // Two draws of halfVertexCount vertices each: lens A with isright 0 and positions from
            // vertexBuffer, then lens B with isright 1 and positions from backVertexBuffer.
            if (textureCoords != null&&texCoordBufferB!=null) {
                //前半面
                modeType=3;
                GLES20.glUniform1i(modeTypeLocation, modeType);
                isRight=0;
                GLES20.glUniform1f(isRightLocation, isRight);
                GLES20.glEnableVertexAttribArray(texCoordALocation);
                GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,  0, halfVertexCount);
                //后半面
                isRight=1;
                GLES20.glUniform1f(isRightLocation, isRight);
                GLES20.glEnableVertexAttribArray(texCoordBLocation);
                GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBufferB);
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, backVertexBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, halfVertexCount);
            }

        } else {
            // Sphere modes use 3D positions from the base class, three components per vertex, with
            // both lens coordinate sets passed to the shader.
            if (textureCoords != null&&texCoordBufferB!=null) {
                modeType=1;
                GLES20.glUniform1i(modeTypeLocation, modeType);
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(texCoordALocation);
                GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
                GLES20.glEnableVertexAttribArray(texCoordBLocation);
                GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBufferB);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }
        }
    }
    @Override
    protected void applyRotation(float[] m) {
        // Angles are in degrees; rotateM post-multiplies, so vertices are turned about z first,
        // then y, then x.
        if (image!=null) {
            //按图片参数进行初始旋转
            Matrix.rotateM(m, 0, image.rx, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(m, 0, image.ry, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(m, 0, image.rz, 0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void initProgramYuv(Context context) {
       // Loads the vertex and fragment sources, compiles them and links them with the three
       // attribute names. It then caches every location drawFrame writes, including the Y, U and V
       // samplers and the colour matrix for YUV input.
       String vertex=ShaderUtil.getVertexShaderStitch(context);
        String fragShader=ShaderUtil.getFragShaderStitch(context);
        int vshader=ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER,vertex);
        int fshader=ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,fragShader);
        program = ShaderUtil.linkProgram(vshader,fshader,new String[] {"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        this.modeTypeLocation = GLES20.glGetUniformLocation(program, "modetype");
        this.isRightLocation = GLES20.glGetUniformLocation(program, "isright");
        this.deviceTypeLocation = GLES20.glGetUniformLocation(program, "devicetype");
        this. yaw0Location = GLES20.glGetUniformLocation(program, "yaw0");
        this.yaw1Location  = GLES20.glGetUniformLocation(program, "yaw1");
        this.maskDegreeLocation= GLES20.glGetUniformLocation(program, "v_maskdegree");
        this.textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        this.positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        this.texCoordALocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        this.texCoordBLocation= GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
        this.gammaLocation=GLES20.glGetUniformLocation(program, "gamma");
        //Yuv格式
        samplerLocations[0] = GLES20.glGetUniformLocation(program, "SamplerY");
        samplerLocations[1] = GLES20.glGetUniformLocation(program, "SamplerU");
        samplerLocations[2] = GLES20.glGetUniformLocation(program, "SamplerV");
        colorConversionMatrixLocation = GLES20.glGetUniformLocation(program, "colorConversionMatrix");
        isYuvLocation = GLES20.glGetUniformLocation(program, "isYuv420");
    }

    @Override
    public void initProgramRgb(Context context) {
        // Same steps as initProgramYuv but with the video fragment shader; it looks up no
        // samplers, colour matrix or YUV flag, so those fields keep their earlier values.
        String vertex=ShaderUtil.getVertexShaderStitch(context);
        String fragShader=ShaderUtil.getFragShaderStitchVideo(context);
        int vshader=ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER,vertex);
        int fshader=ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,fragShader);
        program = ShaderUtil.linkProgram(vshader,fshader,new String[] {"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        this.modeTypeLocation = GLES20.glGetUniformLocation(program, "modetype");
        this.isRightLocation = GLES20.glGetUniformLocation(program, "isright");
        this.deviceTypeLocation = GLES20.glGetUniformLocation(program, "devicetype");
        this. yaw0Location = GLES20.glGetUniformLocation(program, "yaw0");
        this.yaw1Location  = GLES20.glGetUniformLocation(program, "yaw1");
        this.gammaLocation=GLES20.glGetUniformLocation(program, "gamma");
        this.maskDegreeLocation= GLES20.glGetUniformLocation(program, "v_maskdegree");
        this.textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        this.positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        this.texCoordALocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        this.texCoordBLocation= GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
    }

}
