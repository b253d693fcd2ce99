/*
 * Tests drive the scale driver only through its public calls: typed parameters read back as
 * written, and commands return status codes that depend on which parameters were set first.
 * Connected drivers share state with each other, destroy turns every later call into a fixed
 * failure answer, and only a limited number of drivers may be open at once.
 */
package driver

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.IOException

class MertechPrintScalesDriverTest {
    @Test
    fun parametersComeBackAsWritten() {
        val driver = MertechPrintScalesDriver()
        assertEquals(0, driver.setIntParam(ParamType.Port, 8888))
        assertEquals(0, driver.setStringParam(ParamType.ShopName, "Магазин у дома"))
        assertEquals(0, driver.setBytesArrayParam(ParamType.FileBytesArray, byteArrayOf(1, 0, -1)))

        assertEquals(8888, driver.getIntParam(ParamType.Port))
        assertEquals("Магазин у дома", driver.getStringParam(ParamType.ShopName))
        assertArrayEquals(byteArrayOf(1, 0, -1), driver.getBytesArrayParam(ParamType.FileBytesArray))
        // Unset parameters come back as null for integers and as an empty string for strings.
        assertNull(driver.getIntParam(ParamType.PLUCount))
        assertEquals("", driver.getStringParam(ParamType.SerialNumber))
        driver.destroy()
    }

    @Test
    fun commandsReachTheScaleByTheirValue() {
        val writer = MertechPrintScalesDriver()
        assertEquals(1, writer.executeCommand(CommandType.BEEP))
        writer.setIntParam(ParamType.Port, 1111)
        // With only a port set, CONNECT returns 3; it returns 0 once an IP is also set.
        assertEquals(3, writer.executeCommand(CommandType.CONNECT))
        writer.setStringParam(ParamType.Ip, "127.0.0.1")
        assertEquals(0, writer.executeCommand(CommandType.CONNECT))
        writer.setStringParam(ParamType.ShopName, "Овощи")
        assertEquals(0, writer.executeCommand(CommandType.SET_NAME_SHOP))

        val reader = MertechPrintScalesDriver()
        reader.setStringParam(ParamType.Ip, "127.0.0.1")
        reader.setIntParam(ParamType.Port, 1111)
        assertEquals(0, reader.executeCommand(CommandType.CONNECT))
        assertEquals(0, reader.executeCommand(CommandType.GET_NAME_SHOP))
        // A second driver on the same IP and port reads the name the writer sent.
        assertEquals("Овощи", reader.getStringParam(ParamType.ShopName))
        assertEquals(0, reader.executeCommand(CommandType.EXT_GET_CONTENTS_LIST_FROM_FOLDER))
        writer.destroy()
        reader.destroy()
    }

    @Test
    fun aDestroyedDriverAnswersWithoutNativeCode() {
        val driver = MertechPrintScalesDriver()
        driver.setIntParam(ParamType.Port, 1111)
        assertEquals(0, driver.destroy())

        // After destroy, setters and commands return -1 and getters return null or empty values.
        assertEquals(-1, driver.setIntParam(ParamType.Port, 2222))
        assertEquals(-1, driver.setStringParam(ParamType.ShopName, "Овощи"))
        assertEquals(-1, driver.setBytesArrayParam(ParamType.FileBytesArray, byteArrayOf(1)))
        assertEquals(-1, driver.executeCommand(CommandType.CONNECT))
        assertNull(driver.getIntParam(ParamType.Port))
        assertEquals("", driver.getStringParam(ParamType.ShopName))
        assertArrayEquals(byteArrayOf(), driver.getBytesArrayParam(ParamType.FileBytesArray))
        assertEquals(-1, driver.destroy())
    }

    @Test
    fun openingMoreDriversThanTheStandInHoldsFailsUntilOneIsDestroyed() {
        val opened = mutableListOf<MertechPrintScalesDriver>()
        // The seventeenth constructor throws IOException, leaving 16 drivers open.
        assertThrows<IOException> { repeat(17) { opened += MertechPrintScalesDriver() } }
        assertEquals(16, opened.size)
        opened.forEach { it.destroy() }
        MertechPrintScalesDriver().destroy()
    }
}
