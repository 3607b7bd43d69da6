/*
 * Builds the Retrofit client for ApiInterface anew on each call, so a changed Config.base_url
 * takes effect; the scalars converter gives every response body as a plain String.
 */
package torvidex.com.smart_farm_boundary.WebApi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import torvidex.com.smart_farm_boundary.constant.Config;

public class APIClient {

	// Callbacks reach the screens on the main thread
	public static ApiInterface getServiceInterface() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Config.base_url)
				.addConverterFactory(ScalarsConverterFactory.create())
				.callbackExecutor(new Handler(Looper.getMainLooper())::post)
				.build();
		return retrofit.create(ApiInterface.class);
	}
}
