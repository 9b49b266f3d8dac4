// Two fisheye lenses of a picture: RGB texture or YUV420 planes (isYuv420 = 1), blended at the seam.
precision mediump float;
uniform mediump int modetype;
uniform float isright;
uniform int devicetype;
uniform float yaw0;
uniform float yaw1;
uniform float v_maskdegree;
uniform float gamma;
varying vec2 v_TexCoordinateA;
varying vec2 v_TexCoordinateB;
varying vec3 v_Direction;
uniform sampler2D u_Texture;
uniform sampler2D SamplerY;
uniform sampler2D SamplerU;
uniform sampler2D SamplerV;
uniform mat3 colorConversionMatrix;
uniform float isYuv420;

float angleDiff(float a, float b) {
    float d = abs(mod(a - b + 540.0, 360.0) - 180.0);
    return d;
}

// weight of lens B: lens A before the seam, B after it, blended over the mask (overlap) width
float weightB() {
    float dA;
    float dB;
    if (devicetype == 2) {
        float lat = degrees(asin(clamp(normalize(v_Direction).y, -1.0, 1.0)));
        dA = 90.0 - lat;
        dB = 90.0 + lat;
    } else {
        float lon = degrees(atan(v_Direction.z, v_Direction.x));
        dA = angleDiff(lon, yaw0);
        dB = angleDiff(lon, yaw1);
    }
    float width = max(v_maskdegree, 1.0);
    return smoothstep(-width, width, dA - dB);
}

vec4 blend(vec4 a, vec4 b) {
    if (modetype == 3) {
        return isright > 0.5 ? b : a;
    }
    float g = gamma > 0.0 ? gamma : 1.0;
    vec3 la = pow(a.rgb, vec3(g));
    vec3 lb = pow(b.rgb, vec3(g));
    vec3 c = mix(la, lb, weightB());
    return vec4(pow(c, vec3(1.0 / g)), 1.0);
}

vec4 sampleLens(vec2 coord) {
    if (isYuv420 > 0.5) {
        vec3 yuv;
        yuv.x = texture2D(SamplerY, coord).r - 16.0 / 255.0;
        yuv.y = texture2D(SamplerU, coord).r - 0.5;
        yuv.z = texture2D(SamplerV, coord).r - 0.5;
        return vec4(colorConversionMatrix * yuv, 1.0);
    }
    return texture2D(u_Texture, coord);
}

void main() {
    gl_FragColor = blend(sampleLens(v_TexCoordinateA), sampleLens(v_TexCoordinateB));
}
