package utils; public class DeviceUtils { public static String getNetworkType(){return "";} public static int getBatteryLevel(){return 0;} public static String getBatteryState(){return "";} }
