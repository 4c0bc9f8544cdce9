/*
 * Renders a mesh with OpenGL ES 2. loadMeshData flattens the mesh into direct float buffers of
 * per-corner positions and normals, and loadShaderFile stores the shader sources. On the GL
 * thread, onSurfaceCreated compiles and links those sources, onSurfaceChanged builds a fixed
 * perspective camera, and onDrawFrame draws with that camera matrix plus the caller-written
 * rotMatrix. Shader sources must be set before the surface is created, because the program is
 * built only then; a frame drawn before any mesh is loaded is cleared and nothing more.
 */
package com.valsaro.devedgecompanionapp.motion

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the board model with OpenGL ES 2, turned by rotMatrix.
 */
class Render : GLSurfaceView.Renderer {

    /**
     * Starts as identity and is written in place by callers; each frame uploads its current
     * contents as uRotMatrix.
     */
    val rotMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    private val mvpMatrix = FloatArray(16)
    private var positions: FloatBuffer? = null
    private var normals: FloatBuffer? = null
    /**
     * Counts triangle corners, not distinct vertices, because each face index becomes one corner.
     */
    private var vertexCount = 0
    private var vertexSource = ""
    private var fragmentSource = ""
    private var program = 0

    /**
     * Lays the mesh out as one position and one normal per triangle corner.
     */
    fun loadMeshData(mesh: Mesh) {
        // Shared vertices are duplicated per corner so glDrawArrays can draw without an index
        // buffer; mesh.normals must hold one normal per vertex, as calcVertexNormal produces.
        vertexCount = mesh.faces.size
        // Element it reads corner it / 3, component it % 3: with faces starting [4, ...], it = 1
        // reads vertices[4 * 3 + 1], the y of vertex 4.
        positions = buffer(FloatArray(vertexCount * 3) { mesh.vertices[mesh.faces[it / 3] * 3 + it % 3] })
        normals = buffer(FloatArray(vertexCount * 3) { mesh.normals[mesh.faces[it / 3] * 3 + it % 3] })
    }

    fun loadShaderFile(vertexSource: String, fragmentSource: String) {
        this.vertexSource = vertexSource
        this.fragmentSource = fragmentSource
    }

    /**
     * A rotation of angle degrees about (x, y, z); a zero axis gives no rotation.
     */
    fun getRotMatrix(angle: Float, x: Float, y: Float, z: Float): FloatArray {
        val matrix = FloatArray(16)
        // setRotateM normalizes the axis and would divide by zero on (0, 0, 0), so that axis gets
        // the identity instead.
        if (x == 0f && y == 0f && z == 0f) Matrix.setIdentityM(matrix, 0) else Matrix.setRotateM(matrix, 0, angle, x, y, z)
        return matrix
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        GLES20.glClearColor(1f, 1f, 1f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        val projection = FloatArray(16)
        val view = FloatArray(16)
        // A 45 degree vertical field of view with near 0.1 and far 100; aspect is width / height,
        // so a zero height would divide by zero.
        Matrix.perspectiveM(projection, 0, 45f, width.toFloat() / height, 0.1f, 100f)
        // The camera sits at z = 4 looking at the origin with y up, which keeps a model scaled to
        // ±1 well inside the near and far planes.
        Matrix.setLookAtM(view, 0, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 1f, 0f)
        // mvpMatrix = projection × view; there is no model matrix here, because the rotation
        // reaches the shader separately as uRotMatrix.
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, view, 0)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uRotMatrix"), 1, false, rotMatrix, 0)
        // With no mesh loaded this returns after the clear, leaving a white frame.
        attribute("aPosition", positions ?: return)
        attribute("aNormal", normals ?: return)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount)
    }

    private fun attribute(name: String, data: FloatBuffer) {
        val location = GLES20.glGetAttribLocation(program, name)
        GLES20.glEnableVertexAttribArray(location)
        // Three floats per attribute with stride 0, meaning tightly packed, read from the buffer's
        // current position, which buffer() rewinds to 0.
        GLES20.glVertexAttribPointer(location, 3, GLES20.GL_FLOAT, false, 0, data)
    }

    private fun shader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * GL reads this client memory directly, so the buffer is direct and in native byte order, at 4
     * bytes per float.
     */
    private fun buffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            // put leaves the position at the end, so it is rewound, or GL would read from past the
            // data.
            position(0)
        }
}
