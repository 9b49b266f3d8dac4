// Picture: RGB texture, or YUV420 in three luminance planes (isYuv = 1), shifted by offsetX/offsetY.
precision mediump float;
uniform sampler2D u_Texture;
uniform sampler2D SamplerY;
uniform sampler2D SamplerU;
uniform sampler2D SamplerV;
uniform mat3 colorConversionMatrix;
uniform float isYuv;
uniform float offsetX;
uniform float offsetY;
varying vec2 v_TexCoordinate;

void main() {
    vec2 coord = v_TexCoordinate + vec2(offsetX, offsetY);
    if (isYuv > 0.5) {
        vec3 yuv;
        yuv.x = texture2D(SamplerY, coord).r - 16.0 / 255.0;
        yuv.y = texture2D(SamplerU, coord).r - 0.5;
        yuv.z = texture2D(SamplerV, coord).r - 0.5;
        gl_FragColor = vec4(colorConversionMatrix * yuv, 1.0);
    } else {
        gl_FragColor = texture2D(u_Texture, coord);
    }
}
