package torvidex.com.smart_farm_boundary.WebApi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

// The field-sync server's API; every answer is a plain String
public interface ApiInterface {

	// The token for a field code, or "false"
	@FormUrlEncoded
	@POST("get_token")
	Call<String> getToken(@Field("unique_code") String unique_code);

	// Makes the folder of this NIN on the server, where the files are sent by SFTP
	@FormUrlEncoded
	@POST("create_folder")
	Call<String> isFileTransfered(@Field("nin") String NIN_number);

	@FormUrlEncoded
	@POST("mobile_create_user")
	Call<String> sendFileName(@Field("file") String file, @Field("unique_code") String unique_code,
			@Field("farmer_name") String farmer_name, @Header("Authorization") String token);
}
