package driver

import java.io.File
import java.io.IOException

/**
 * Loads the platform JNI library, then opens one native handle. Every public call forwards that
 * handle plus the enum's integer code.
 */
class MertechPrintScalesDriver @Throws(IOException::class) constructor() {
    private var mHandle: Long = 0

    init {
        // Extract the bundled JNI library for this platform to a temp file and load it
        try {
            // An os.arch containing "64" (for example amd64) picks the x64 build; any other value
            // falls back to x86.
            val bit = if (System.getProperty("os.arch").contains("64")) "x64" else "x86"
            val os: String = when {
                System.getProperty("os.name").contains("Windows") -> "windows"
                System.getProperty("os.name").contains("Linux") -> "linux"
                else -> "not supported"
            }
            val ext = when (os) {
                "windows" -> "dll"
                "linux" -> "so"
                else -> "not supported"
            }
            val nm = when (os) {
                "windows" -> "driver_jni.$ext"
                "linux" -> "libdriver_jni.$ext"
                else -> "not supported"
            }
            // For example, Linux on amd64 reads /NATIVE/linux/x64/libdriver_jni.so. If no resource
            // is found, readBytes throws, and the catch below prints the error and ends construction
            // with an IOException.
            val source_lib = javaClass.getResource("/NATIVE/$os/$bit/$nm").readBytes()
            // System.load needs an absolute file path, so the bundled bytes are copied out of the
            // classpath to a temp file first, removed when the JVM exits.
            val lib = File.createTempFile("drv", ".$ext")
            lib.deleteOnExit()
            lib.writeBytes(source_lib)
            System.load(lib.absolutePath)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw IOException(ex)
        }
        // A handle of -1 means the native open failed, and construction then ends with an
        // IOException.
        mHandle = create()
        if (mHandle == -1L) {
            println("Native open returns null")
            throw IOException()
        }
    }

    private external fun create(): Long
    private external fun destroy(handle: Long): Int
    /**
     * The handle defaults to mHandle, but the public wrappers always pass it explicitly.
     */
    private external fun executeCommand(handle: Long = mHandle, commanType: Int): Int
    private external fun setIntParam(handle: Long = mHandle, paramType: Int, value: Int): Int
    private external fun setStringParam(handle: Long = mHandle, paramType: Int, value: String): Int
    private external fun setBytesArrayParam(
        handle: Long = mHandle,
        paramType: Int,
        value: ByteArray
    ): Int

    private external fun getIntParam(
        handle: Long = mHandle,
        paramType: Int,
        res: DriverResult
    ): Int

    private external fun getStringParam(handle: Long = mHandle, paramType: Int): String
    private external fun getBytesArrayParam(handle: Long = mHandle, paramType: Int): ByteArray

    /**
     * Returns -1 without calling native code when the handle is -1; otherwise returns the native
     * result code.
     */
    fun setIntParam(paramType: ParamType, value: Int) =
        if (mHandle == -1L) -1 else setIntParam(mHandle, paramType.value, value)

    fun setStringParam(paramType: ParamType, value: String) =
        if (mHandle == -1L) -1 else setStringParam(mHandle, paramType.value, value)

    fun setBytesArrayParam(paramType: ParamType, value: ByteArray) =
        if (mHandle == -1L) -1 else setBytesArrayParam(mHandle, paramType.value, value)


    fun executeCommand(comandType: CommandType) =
        if (mHandle == -1L) -1 else  executeCommand(mHandle, comandType.value)

    /**
     * Releases the native handle and leaves it at -1, so every later call answers without native
     * code. Returns -1 without calling native code when the handle is already -1.
     */
    fun destroy() =
        if (mHandle == -1L) -1 else destroy(mHandle).also { mHandle = -1 }

    /**
     * The native getIntParam fills this in. notFound starts true, so a value the native side never
     * sets reads as absent.
     */
    class DriverResult(
        var iValue: Int = 0,
        var sValue: String = "",
        var boolValue: BooleanArray = BooleanArray(0),
        var notFound: Boolean = true,
        var isError: Int = -1
    )

    private fun parseIntResult(v: DriverResult): Int? {
        if (!v.notFound) return v.iValue
        else return null
    }

    /**
     * Returns null when the handle is -1 or when notFound stays true. The native return code is
     * discarded.
     */
    fun getIntParam(paramType: ParamType): Int? {
        val res = DriverResult()
        if(mHandle != -1L) {
            res.isError = 0
        }
        if(res.isError == 0){
            getIntParam(mHandle, paramType.value, res)
        }
        return parseIntResult(res)
    }

    /**
     * Returns an empty string or an empty array when the handle is -1.
     */
    fun getStringParam(paramType: ParamType) =
        if (mHandle != -1L) getStringParam(mHandle, paramType.value) else ""

    fun getBytesArrayParam(paramType: ParamType) =
        if (mHandle != -1L) getBytesArrayParam(mHandle, paramType.value) else byteArrayOf()

}
