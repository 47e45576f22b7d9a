package com.sytatix.mojemesto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HardwareUtil {
    /*
        returns MAC address of the eth0 interface
        @return  mac address or null on failure
 */
    public static String getMacAddress(){
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = bufferedReader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            bufferedReader.close();

            // waits for the command to finish.
            process.waitFor();

            return output.toString();
        } catch (IOException|InterruptedException ignored) {

        }
        return null;
    }

}
