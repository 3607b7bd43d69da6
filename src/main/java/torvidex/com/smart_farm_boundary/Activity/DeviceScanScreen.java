package torvidex.com.smart_farm_boundary.Activity;

// The device picked on the device scan; every screen clears it when it is left
public class DeviceScanScreen {

	public static String selected_item;
}
