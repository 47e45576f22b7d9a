/*
 * Checks that HardwareUtil.getMacAddress returns the raw text of the host's eth0 address file, or
 * an empty string when that file is absent.
 */
package com.sytatix.mojemesto;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class HardwareUtilTest {
    @Test
    public void macAddressIsWhatEth0Holds() throws Exception {
        Path eth0 = Paths.get("/sys/class/net/eth0/address");
        assertEquals(Files.exists(eth0) ? Files.readString(eth0) : "", HardwareUtil.getMacAddress());
    }
}
