// Two fisheye lenses: each vertex carries its coordinate in lens A and in lens B.
// modetype 1 sphere/plane, 2 line-flat, 3 front-back.
uniform mat4 u_MVPMatrix;
uniform mediump int modetype;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinateA;
attribute vec2 a_TexCoordinateB;
varying vec2 v_TexCoordinateA;
varying vec2 v_TexCoordinateB;
varying vec3 v_Direction;

void main() {
    v_TexCoordinateA = a_TexCoordinateA;
    v_TexCoordinateB = a_TexCoordinateB;
    if (modetype == 2) {
        // line-flat: the plane spans longitude 0..360 and latitude 90..-90
        float lon = (a_Position.x * 0.5 + 0.5) * 6.2831853;
        float lat = a_Position.y * 1.5707963;
        v_Direction = vec3(cos(lon) * cos(lat), sin(lat), sin(lon) * cos(lat));
    } else {
        v_Direction = a_Position.xyz;
    }
    gl_Position = u_MVPMatrix * a_Position;
}
