// Four fisheye lenses: each vertex carries its coordinate in each lens (a_TexCoordinate0..3;
// aw_TexCoordinate0..3 are the wide-plane coordinates). modetype 1 sphere, 2 plane, 3 line-flat.
uniform mat4 u_MVPMatrix;
uniform mediump int modetype;
uniform float xlimt;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinate0;
attribute vec2 a_TexCoordinate1;
attribute vec2 a_TexCoordinate2;
attribute vec2 a_TexCoordinate3;
attribute vec2 aw_TexCoordinate0;
attribute vec2 aw_TexCoordinate1;
attribute vec2 aw_TexCoordinate2;
attribute vec2 aw_TexCoordinate3;
varying vec2 v_TexCoordinate0;
varying vec2 v_TexCoordinate1;
varying vec2 v_TexCoordinate2;
varying vec2 v_TexCoordinate3;
varying float v_Longitude;
varying float v_Strip;

void main() {
    v_TexCoordinate0 = a_TexCoordinate0;
    v_TexCoordinate1 = a_TexCoordinate1;
    v_TexCoordinate2 = a_TexCoordinate2;
    v_TexCoordinate3 = a_TexCoordinate3;
    if (modetype == 2) {
        // plane: four strips side by side between -xlimt and xlimt
        v_Strip = floor((a_Position.x + xlimt) / (2.0 * max(xlimt, 0.0001)) * 4.0);
        v_Longitude = 0.0;
    } else if (modetype == 3) {
        v_Strip = -1.0;
        v_Longitude = degrees((a_Position.x * 0.5 + 0.5) * 6.2831853);
    } else {
        v_Strip = -1.0;
        v_Longitude = degrees(atan(a_Position.z, a_Position.x));
    }
    gl_Position = u_MVPMatrix * a_Position;
}
