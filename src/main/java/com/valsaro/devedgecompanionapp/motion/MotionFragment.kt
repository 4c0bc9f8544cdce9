/*
 * Shows live acceleration from a connected board as three text values and as a rotating 3D model.
 * onViewCreated wires the device button into the Bluetooth permission flow, binds the axis labels,
 * loads mesh and shaders into render on a GLSurfaceView, and then calls
 * BluetoothConnectionManager. Each broadcast reaching bluetoothReceiver is decoded into x, y and
 * z, shown by updateUI and passed to update3dModel. update3dModel uses previousRotMatrix to rotate
 * the model by the change since the last reading.
 */
package com.valsaro.devedgecompanionapp.motion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.debug.DebugLogger
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.utils.BluetoothUtils
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.PermissionsUtil
import com.valsaro.devedgecompanionapp.utils.navigateSafe
import org.apache.commons.io.IOUtils
import java.math.BigInteger
import java.nio.charset.Charset

class MotionFragment : BaseFragment() {

    companion object {
        val TAG = MotionFragment::class.simpleName
    }

    /**
     * Null until onViewCreated binds them, so an updateUI call before then changes nothing.
     */
    private var xDisplay: TextView? = null
    private var yDisplay: TextView? = null
    private var zDisplay: TextView? = null
    private var render = Render()
    private var obj = Obj()
    /**
     * Holds the last absolute rotation from render.getRotMatrix; initialize3dModel sets it to
     * identity, so the first reading applies its whole rotation.
     */
    private var previousRotMatrix = FloatArray(16)

    override val  bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The cast is to a non-null type, so every broadcast here must carry a
            // ConnectedDevEdgeBoard under Constants.DEV_EDGE_BOARD.
            connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard
            Log.d(TAG, "Broadcast Received with device: " + connectedDevEdgeBoard?.address)
            connectedDevEdgeBoard?.apply {
                // Each axis is a little-endian 16-bit value in hundredths
                val x = (BigInteger(accelerationLevel.copyOfRange(0, 2).reversedArray()).toInt() / 100.0).toFloat()
                val y = (BigInteger(accelerationLevel.copyOfRange(2, 4).reversedArray()).toInt() / 100.0).toFloat()
                val z = (BigInteger(accelerationLevel.copyOfRange(4, 6).reversedArray()).toInt() / 100.0).toFloat()

                updateUI(x, y, z)
                update3dModel(x, y, z)
                DebugLogger.addLog(TAG, "X: $x Y: $y Z: $z")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_motion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.deviceButton).setOnClickListener {
            if (BluetoothUtils.isBluetoothOff(context)) {
                findNavController().navigateSafe(R.id.action_motionFragment_to_bluetoothNotEnabledBottomSheet)
            } else {
                PermissionsUtil.requestBluetoothPermissions(bluetoothPermissionsLauncher)
            }
        }

        xDisplay = view.findViewById(R.id.x_acce)
        yDisplay = view.findViewById(R.id.y_acce)
        zDisplay = view.findViewById(R.id.z_acce)


        val connectStatus = view.findViewById<TextView>(R.id.connected_status)
        connectStatus.text = getString(R.string.title_motion)

        initialize3dModel(view)

        BluetoothConnectionManager.stopPolling()
        BluetoothConnectionManager.monitorAcceleration()
    }

    private fun updateUI(x: Float, y: Float, z: Float) {
        xDisplay?.text = getString(R.string.xvalue, x.toString())
        yDisplay?.text = getString(R.string.yvalue, y.toString())
        zDisplay?.text = getString(R.string.zvalue, z.toString())
    }

    private fun initialize3dModel(view: View) {
        // ----------- 3D Kit --------------------------------
        Matrix.setIdentityM(previousRotMatrix, 0)

        val glSurface = view.findViewById<GLSurfaceView>(R.id.accel_image)

        // The !! needs the fragment attached to an activity, and kit.obj must exist in assets; the
        // mesh is normalized and given vertex normals before render receives it.
        val mesh: Mesh = obj.loadObj(activity?.assets?.open("kit.obj")!!)
        val meshNormal = obj.normalizeVertex(mesh)
        val displayMesh = obj.calcVertexNormal(meshNormal)
        render.loadMeshData(displayMesh)
        val stream = resources.openRawResource(R.raw.mesh_vert)
        val shaderVert = IOUtils.toString(stream, Charset.defaultCharset())
        stream.close()
        val stream2 = resources.openRawResource(R.raw.mesh_frag)
        val shaderFrag = IOUtils.toString(stream2, Charset.defaultCharset())
        stream2.close()
        render.loadShaderFile(shaderVert, shaderFrag)
        // GLSurfaceView requires the client version to be set before setRenderer and the render
        // mode only after it.
        glSurface.setEGLContextClientVersion(2)
        glSurface.setRenderer(render)
        glSurface.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    private fun update3dModel(x:Float, y:Float, z:Float) {
        // The angle is atan2(x, y) converted from radians to degrees and measured from the y axis
        // toward x: x=1, y=1 gives 45, and x=0, y=-1 gives 180.
        val rotMat = render.getRotMatrix((Math.atan2(x.toDouble(), y.toDouble()) / (Math.PI / 180)).toFloat(), x, y, z)

        val tmp = FloatArray(16)
        // The change since the last reading is rotMat times the inverse of previousRotMatrix. It
        // is then multiplied onto render.rotMatrix, so the model keeps its accumulated rotation
        // and moves only by the difference.
        Matrix.invertM(tmp, 0, previousRotMatrix, 0)

        val sub = FloatArray(16)
        Matrix.multiplyMM(sub, 0, rotMat, 0, tmp, 0)
        // The right-hand input is a copy, as the result may not overlap it.
        Matrix.multiplyMM(render.rotMatrix, 0, sub, 0, render.rotMatrix.clone(), 0)
        // The new absolute rotation is stored by reference and becomes the base for the next
        // reading's difference.
        previousRotMatrix = rotMat

    }

    /**
     * Declared after onViewCreated but still initialized during construction, so it is registered
     * before the fragment is created; a denied permission shows the reason dialog instead of the
     * connection sheet.
     */
    private val bluetoothPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val areAllGranted = it.all { it.value }
            if (areAllGranted) {
                findNavController().navigateSafe(R.id.action_motionFragment_to_deviceConnectionBottomSheet)
            } else {
                PermissionsUtil.showDialogWithReasonForBluetoothPermissions(activity)
            }
        }
}
