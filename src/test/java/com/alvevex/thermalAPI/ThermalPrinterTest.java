/*
 * Unit checks of the thermal printer library. The first test sends text built by the two-inch API
 * through a Bluetooth connection to a captured test printer and compares every byte received. The
 * second checks image data built from a hex string, and one CRC result.
 */
package com.alvevex.thermalAPI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvevex.thermalprinter.AlvevexThermalPrinter;
import com.alvevex.util.AlvevexUtil;
import com.renvarel.collection.TestPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThermalPrinterTest {

    @Test
    public void receiptTextReachesPrinterSocketAsItsBytes() throws Exception {
        String address = "00:11:22:33:44:55";
        // Bytes the connection sends to this address collect in the returned stream.
        ByteArrayOutputStream printer = TestPrinter.capture(address);
        Bluetooth_Printer_2inch_ThermalAPI api = new Bluetooth_Printer_2inch_ThermalAPI();
        String text = api.font_Courier_24("A/C No") + api.barcode_Code_128_Only_Numerics("1234#50")
                + api.barcode_EAN_JAN_13("4006381333931") + api.barcode_Codabar("A12B");

        AlvevexThermalPrinter conn = new AlvevexThermalPrinter();
        conn.openBT(address);
        conn.printData(text);
        assertTrue(conn.isConnected());
        conn.closeBT();

        // The stream must equal the joined string byte for byte, in the order the font, Code 128,
        // EAN-13 and Codabar pieces were joined; opening and closing may add no bytes of their
        // own.
        byte[] expected = {0x1B, 0x4B, 0x03, 'A', '/', 'C', ' ', 'N', 'o',
                0x1B, 0x5A, 0x32, 0x08, 0x50, 0x0B, '1', '2', '3', '4', '#', '5', '0',
                0x1B, 0x5A, 0x34, 0x0D, (byte) 0xF0, '4', '0', '0', '6', '3', '8', '1', '3', '3', '3', '9', '3', '1',
                0x1B, 0x7A, 0x35, 0x04, (byte) 0xA0, 0x0A, 'A', '1', '2', 'B', 0x54};
        assertArrayEquals(expected, printer.toByteArray());
        // closeBT must leave the connection reported as closed.
        assertFalse(conn.isConnected());
    }

    @Test
    public void imageDataAndChecksumKeepTheirSize() {
        byte[] image = new Bluetooth_Printer_2inch_ThermalAPI().prepare2InchImageData("", "FF00", 0x64);
        // The hex text "FF00" ends up as the two raw bytes 0xFF and 0x00, and 0x64 appears as the
        // third byte.
        assertArrayEquals(new byte[]{0x1B, 0x23, 0x64, 0x30, (byte) 0xFF, 0x00}, image);
        assertEquals("0373", new AlvevexUtil().calculateCRC("1000"));
    }
}
