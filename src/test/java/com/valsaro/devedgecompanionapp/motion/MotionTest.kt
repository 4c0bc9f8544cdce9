package com.valsaro.devedgecompanionapp.motion

import android.Manifest
import android.bluetooth.BluetoothManager
import android.opengl.Matrix
import android.widget.TextView
import board.BoardStandIn
import board.Host
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MotionTest {

    @After
    fun disconnect() = BluetoothConnectionManager.disconnect()

    @Test
    fun showsTheBoardsAccelerationAndTurnsTheModel() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val board = BoardStandIn(app).apply { advertise() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.connect(main)

        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.motionFragment
        // Runs the main-looper tasks already due, so the tab change has put MotionFragment in
        // place before it is read.
        Host.pass(0)
        val motion = Host.fragments(main).last() as MotionFragment
        // The matrix is cloned because it may be changed in place, and the later comparison must
        // see any change.
        val render = MotionFragment::class.java.getDeclaredField("render").apply { isAccessible = true }.get(motion) as Render
        val before = render.rotMatrix.clone()

        board.accelerate(1.5f, -0.25f, 9.81f)
        Host.pass(0)
        assertEquals(listOf("X: 1.5", "Y: -0.25", "Z: 9.81"), listOf(R.id.x_acce, R.id.y_acce, R.id.z_acce).map { main.findViewById<TextView>(it).text })
        assertFalse(before.contentEquals(render.rotMatrix))
    }

    @Test
    fun readsAnObjModelIntoTrianglesThenCentresAndScalesIt() {
        val obj = Obj()
        // The quad splits into triangles (0,1,2) and (0,2,3). The negative indices -4, -3 and -1
        // count back from the four vertices to 0, 1 and 3.
        val source = "# a square and a triangle\nv 0 0 0\nv 4 0 0\nv 4 2 0\nv 0 2 0\nvn 0 0 1\nf 1/1/1 2/2/1 3/3/1 4/4/1\nf -4 -3 -1\n"
        val mesh = obj.loadObj(source.byteInputStream())
        assertArrayEquals(floatArrayOf(0f, 0f, 0f, 4f, 0f, 0f, 4f, 2f, 0f, 0f, 2f, 0f), mesh.vertices, 0f)
        assertArrayEquals(intArrayOf(0, 1, 2, 0, 2, 3, 0, 1, 3), mesh.faces)

        val normalized = obj.normalizeVertex(mesh)
        // The box spans 0..4 by 0..2, so its centre is (2,1,0). Dividing by 2, half the widest
        // span, puts x in -1..1 and y in -0.5..0.5.
        assertArrayEquals(floatArrayOf(-1f, -0.5f, 0f, 1f, -0.5f, 0f, 1f, 0.5f, 0f, -1f, 0.5f, 0f), normalized.vertices, 1e-6f)

        val normals = obj.calcVertexNormal(normalized).normals
        // Every triangle lies in z = 0 and winds counter-clockwise, so each vertex normal is +z.
        for (vertex in 0..3) assertArrayEquals(floatArrayOf(0f, 0f, 1f), normals.copyOfRange(vertex * 3, vertex * 3 + 3), 1e-6f)
    }

    @Test
    fun rotationIsAboutTheReadingsAxisAndNoneForAZeroReading() {
        val render = Render()
        val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        // A zero-length axis gives the identity matrix, whatever the angle.
        assertArrayEquals(identity, render.getRotMatrix(45f, 0f, 0f, 0f), 0f)

        val turned = FloatArray(4)
        // Turning 90° about z must carry the x unit vector onto y.
        Matrix.multiplyMV(turned, 0, render.getRotMatrix(90f, 0f, 0f, 1f), 0, floatArrayOf(1f, 0f, 0f, 1f), 0)
        assertArrayEquals(floatArrayOf(0f, 1f, 0f, 1f), turned, 1e-6f)
    }
}
