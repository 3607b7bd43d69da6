/*
 * Moves farm record files from the app's private Zenvus_Boundary folder to a remote server. The
 * server-transfer button opens a field-code dialog, and a Retrofit call trades that code for a
 * token. Each file in the folder then gets a remote folder request through createFolder and an
 * SFTP upload in its own LoadViewTask. When the private folder is empty, copyToInternal first
 * fills it by decrypting the files found under Config.root_directory, so a second tap is needed
 * before anything uploads. total_file and counter_file are shared by every upload task and decide
 * when the completion dialog appears; uploaded files are deleted locally.
 */
package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.net.util.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import torvidex.com.smart_farm_boundary.R;
import torvidex.com.smart_farm_boundary.WebApi.APIClient;
import torvidex.com.smart_farm_boundary.WebApi.ApiInterface;
import torvidex.com.smart_farm_boundary.constant.Config;
import torvidex.com.smart_farm_boundary.constant.SharedPreferencesZenvus;
import torvidex.com.smart_farm_boundary.security.AES_Helper;

public class DashboardScreen extends Activity {

    private ImageButton  IB_ServerTransfer;
    /**
     * Size of the current upload batch and how many of its files finished. Both are set in the
     * token callback, counter_file is incremented by each successful LoadViewTask, and both are
     * reset to zero from the completion dialog.
     */
    public int total_file = 0, counter_file = 0;
    /**
     * Static flag that every finished LoadViewTask sets to false in onPostExecute.
     */
    public static boolean check_button;

    private File mSDCard_File;
    private ProgressDialog filedCodeProgress;

    private Button mButton;

    private boolean connected;
    private ConnectivityManager connectivity_manager;

    private ImageButton ib_beginfarm;

    private static byte[] cipherData;

    /**
     * Names of the files queued for upload. The list only grows until the completion dialog's
     * button clears it.
     */
    private ArrayList<String> list_filename;
    private CopyStreamAdapter streamListener;

    private SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file; postFileName reads Farmer_Name from it.
     */
    String MyPREFERENCES = "NIN_Preference";

    private boolean isFileTransefered = false;
    /**
     * Prefix (text before the first "_") of the last file for which createFolder queued a remote
     * folder request. It starts empty, so the first file with a non-empty prefix triggers a
     * request.
     */
    private String NIN_create_folder = "";
    /**
     * Name of the last mob.csv file handed to postFileName.
     */
    private String NIN_user_create = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_screen);

        //Set color for actionbar
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(" DASHBOARD");
        actionBar.setIcon(R.drawable.app_icon);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

        ib_beginfarm = (ImageButton) findViewById(R.id.ib_beginfarm);
        IB_ServerTransfer = (ImageButton) findViewById(R.id.server_transfer);

        list_filename = new ArrayList<String>();

        // Opened here because postFileName reads from these preferences once uploads finish.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    /**
     * Takes a View so it can act as a click handler. It fades the button in from 30% opacity over
     * one second and opens AddFarmerDetails.
     */
    public void BeginFarm(View args1) {

        Animation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        ib_beginfarm.startAnimation(anim);

        Intent add_farmer = new Intent(DashboardScreen.this, AddFarmerDetails.class);
        startActivity(add_farmer);
    }

    /**
     * Entry point of the upload flow. It needs a connection, builds the field-code dialog and
     * wires its submit button to the token request and upload loop. It shows the dialog only if
     * the private folder already holds files; otherwise it copies files in first.
     */
    public void showFieldDialog() {

        if (checkInternet()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.field_code_dialog);

            final Button submit_feild_code = (Button) dialog.findViewById(R.id.submit_field_code);
            final EditText unique_code = (EditText) dialog.findViewById(R.id.field_code);

            submit_feild_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty code only sets an error on the field, and the dialog stays open for
                    // another try.
                    if (unique_code.getText().toString().isEmpty()) {
                        unique_code.setError("empty not allowed");
                    } else {
                        dialog.dismiss();
                        // The progress dialog is not cancelable, so the user waits for the token
                        // reply. Every branch of the callback below dismisses it, except the one
                        // that finds no connection after a valid code.
                        filedCodeProgress = new ProgressDialog(DashboardScreen.this);
                        filedCodeProgress.setMessage(Html.fromHtml("<font color='#339fc6'  ><big>Verifing field code ....</big></font>"));
                        filedCodeProgress.setCancelable(false);
                        filedCodeProgress.show();

                        ApiInterface mApiInterface = APIClient.getServiceInterface();
                        Call<String> data = mApiInterface.getToken(unique_code.getText().toString());

                        data.enqueue(new Callback<String>() {

                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                Log.d("JsonResponse", "" + response.code());
                                String token = response.body();

                                // A null body means the code was rejected, as does the text
                                // "false" in any letter case. Retrofit leaves the body null for a
                                // non-2xx response.
                                if (token != null && !token.equalsIgnoreCase("false")) {
                                    filedCodeProgress.dismiss();
                                    Animation anim = new AlphaAnimation(0.3f, 1.0f);
                                    anim.setDuration(1000);
                                    IB_ServerTransfer.startAnimation(anim);
                                    // Connectivity is checked again because the network may have
                                    // dropped while the token request was pending.
                                    if (checkInternet()) {


                                        File rootFolder = getApplicationContext().getFilesDir();

                                        Log.e("rootFolder123", "" + rootFolder.getPath());
                                        File rootDirectory = new File(rootFolder.getPath(), "Zenvus_Boundary");
                                        if (!rootDirectory.exists()) {
                                            rootDirectory.mkdir();
                                        }

                                        File[] file_list = rootDirectory.listFiles();
                                        // The file count becomes the batch size that each
                                        // LoadViewTask compares against counter_file to decide
                                        // whether the batch is complete.
                                        total_file = file_list.length;
                                        // Reset so that files counted in an earlier, unfinished
                                        // batch do not count toward this one.
                                        counter_file = 0;
                                        Log.e("FilePath", rootDirectory.getAbsolutePath() + " totlafile " + total_file);
                                        if (total_file == 0) {

                                            Toast.makeText(DashboardScreen.this, "No records are found for uploading", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Log.d("KK", "Toatl file=   " + total_file);


                                            if (rootDirectory.exists()) {

                                                // One task is started per file. Tasks started with
                                                // execute run one after another on AsyncTask's
                                                // default serial executor, so each upload runs after
                                                // the folder request queued just before it.
                                                for (File mActual_file : rootDirectory.listFiles()) {

                                                    list_filename.add(mActual_file.getName());

                                                    // After the loop this holds the last file listed.
                                                    mSDCard_File = mActual_file;
                                                    Log.e("file_name123", "" + mActual_file.getName());

                                                    createFolder(mActual_file.getName());
                                                    // Each task carries the field code and token so that
                                                    // it can call postFileName after a successful
                                                    // upload.
                                                    new LoadViewTask(mActual_file, unique_code.getText().toString(), token).execute(mActual_file);
                                                }
                                            }

                                        }




                                    } else {
                                        Toast.makeText(getApplicationContext(), "Internet connectivity is not available", Toast.LENGTH_SHORT).show();

                                        AlertDialog.Builder adb = new AlertDialog.Builder(DashboardScreen.this);
                                        adb.setTitle("No internet connectivity");
                                        adb.setMessage("Internet connectivity is not available.\nDo you want to start internet connection?");

                                        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intenet_connection = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                intenet_connection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getApplicationContext().startActivity(intenet_connection);
                                            }
                                        });
                                        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog internet_alert = adb.create();
                                        internet_alert.show();
                                    }
                                }else {
                                    // A rejected code closes the progress dialog and only shows a
                                    // toast. The upload loop is not reached.
                                    filedCodeProgress.dismiss();
                                    Toast.makeText(DashboardScreen.this, "Incorrect Field code", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Log.e("JsonResponse", t.toString());
                                // A network failure only logs and closes the progress dialog. The
                                // user gets no message.
                                filedCodeProgress.dismiss();
                            }
                        });
                    }

                }
            });

            // Runs while the dialog is being built, before it is shown, and decides whether to
            // show it at all.
            File rootFolder = getApplicationContext().getFilesDir();

            Log.e("rootFolder123", "" + rootFolder.getPath());
            File rootDirectory = new File(rootFolder.getPath(), "Zenvus_Boundary");
            if (!rootDirectory.exists()) {
                rootDirectory.mkdir();
            }

            File[] file_list = rootDirectory.listFiles();
            total_file = file_list.length;
            Log.e("FilePath", rootDirectory.getAbsolutePath() + " totlafile " + total_file);
            // An empty private folder is filled from the external folder instead of showing the
            // dialog. The next tap then finds files and shows the dialog.
            if (total_file == 0)
                copyToInternal();
            else
                dialog.show();
        } else {
            // No Internet Connection, Show Dialog to connect to an available network

            InternetDialog();

        }

    }

    /**
     * Offers to open Wi-Fi settings when showFieldDialog finds no active connection. "No" just
     * closes the alert.
     */
    public void InternetDialog() {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Internet Issue");
        adb.setMessage("Internet Connectivity Not Available...\nDo You Want To Start Internet Connection?");
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intenet_connection = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // because that context is not an Activity.
                intenet_connection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intenet_connection);
            }
        });
        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog internet_alert = adb.create();

        internet_alert.show();

    }

    /**
     * Enqueues the same token request that showFieldDialog makes. The callback writes the body
     * into a one-element array because an anonymous class can only capture effectively final
     * locals. The method returns whatever that slot holds at the moment it returns.
     */
    public String getToken(String unique_code ) {

        final String[] token = new String[1];
        ApiInterface mApiInterface = APIClient.getServiceInterface();
        Call<String> data = mApiInterface.getToken(unique_code);

        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("JsonResponse", "" + response.code());
                token[0] = response.body();


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("JsonResponse", t.toString());
            }
        });
        return token[0];
    }


    /**
     * Click handler for the server-transfer button; the whole flow lives in showFieldDialog.
     */
    public void ServerTransfer(View arg0) {


        showFieldDialog();

    }

    /**
     * Queues at most one remote folder request for each run of files that share a prefix, so that
     * file_upload can cd into that folder.
     */
    public void createFolder(String file_name) {

        // The prefix is the text before the first "_": "12345_mob.csv" gives "12345". A name
        // without "_" gives the whole name.
        String NIN_number = file_name.split("_")[0];

        // Only the most recent prefix is remembered. If files alternate between prefixes, each
        // change queues another request.
        if (!NIN_number.equals(NIN_create_folder))  {

            // Made on AsyncTask's serial executor, so before the LoadViewTask uploads queued after it
            final Call<String> folder = APIClient.getServiceInterface().isFileTransfered(NIN_number);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // execute is the blocking Retrofit call, run on the executor's worker
                        // thread. An IOException is only printed, and the upload queued after it
                        // still runs.
                        Response<String> response = folder.execute();
                        Log.d("API223344","Folder created"+response.body()+" "+response.message());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Updated as soon as the request is queued, not when it succeeds, so a failed request
            // is not retried for later files with the same prefix.
            NIN_create_folder = NIN_number;
        }

    }

    /**
     * Reports an uploaded mob.csv file to the API with the field code, the stored farmer name and
     * the token.
     */
    public void postFileName(File File_name, final String unique_code, String token) {

    class sendFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                URL url = new URL("http://fieldsync.example/mobile_create_user");


                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("file", File_name.getName())
                        .appendQueryParameter("unique_code", unique_code);

                String query = builder.build().getEncodedQuery();

                Log.e("params", query);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Authorization", "Bearer " + token + "");


                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {

                        sb.append(line);
                        break;
                    }

                    in.close();

                    return sb.toString();

                } else {
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }

            @Override
            protected void onPostExecute(String result) {
                Toast.makeText(getApplicationContext(), result,
                        Toast.LENGTH_LONG).show();

                Log.d("AWSResponse", ""+result);
            }
        }


        ApiInterface mApiInterface = APIClient.getServiceInterface();

        // The API expects the token with a "Bearer " prefix, as in an Authorization header.
        String token_aws = "Bearer "+token;
        // Falls back to an empty string when no farmer name was ever saved.
        String farmerName = sharedpreferences.getString("Farmer_Name","");
        Log.d("UniqueCode", File_name.getName()+" " +unique_code+" "+farmerName);

        Call<String> data = mApiInterface.sendFileName(File_name.getName(),unique_code,farmerName,token_aws);

        // Asynchronous; both outcomes are only logged, and nothing retries or tells the user.
        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("API22    3344", "file name"+response.body());

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("JsonResponse", "Failure"+t.toString());
            }
        });

    }

    /**
     * Deletes a record file together with its .pdf twin. Despite the name, it removes single files
     * and not folders.
     */
    static public boolean deleteDirectory(File path) {
        String filename=path.getAbsolutePath();
        // Every ".csv" in the whole path is replaced: "/dir/12345_mob.csv" becomes
        // "/dir/12345_mob.pdf".
        filename=filename.replace(".csv",".pdf");

        Log.d("prakash","sd card path of pdf"+ filename);

        File file1 =  new File(filename);
        if (file1.exists()) {

            file1.delete();
            file1.deleteOnExit();
            Log.d("prakash","delete file"+file1.delete());
        }
        // The return value reflects only the deletion of the original path, not of the .pdf twin.
        return ( path.delete());
    }

    /**
     * Uploads one file over SFTP into the remote folder named after its prefix and reports whether
     * the transfer reached its end. On success it also removes the local copies.
     */
    private boolean file_upload(File mActual_file, final ProgressDialog mprogressDialog) {

        // A one-element array so the anonymous monitor can set the result from its end callback.
        final boolean[] check_uplod = {false};

        Session session = null;
        Channel channel = null;
        ChannelSftp channelSftp = null;

        try {

            JSch jsch = new JSch();
            // Host keys come from Config.known_hosts and StrictHostKeyChecking is "yes", so JSch
            // refuses to connect to a host whose key is not in that list.
            jsch.setKnownHosts(new ByteArrayInputStream(Config.known_hosts.getBytes()));
            session = jsch.getSession(Config.ftp_username, Config.host);
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "yes");
            session.setConfig(config);
            session.setPassword(Config.ftp_password);
            // Authentication or host-key failures throw JSchException here; it is caught below,
            // and the method returns false.
            session.connect();
            channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp) channel;

            String file_name = mActual_file.getName();
            Log.d("NIN112233", ""+file_name);

            // Remote folder is named after the part of the file name before the first "_"
            String NIN_number = file_name.split("_")[0];

            Log.d("NIN112233", ""+NIN_number);

            // If the prefix folder does not exist, cd throws SftpException and the file is not
            // sent. This is why createFolder is queued ahead of each upload.
            channelSftp.cd(Config.server_working_directory + NIN_number);


            SftpProgressMonitor monitor = new SftpProgressMonitor() {
                long max = 0, count = 0;
                int percent = 0;

                @Override
                public void init(int op, String src, String dest, long max) {

                    // Total byte count reported by JSch for this transfer, used as the denominator
                    // below.
                    this.max = max;
                    Log.d("SFTP567",""+max);
                }

                @Override
                public boolean count(long bytes) {
                    this.count += bytes;
                    // Integer percentage of bytes sent so far: with max 2000, a running count of
                    // 500 gives 25.
                    long percentage_value= count * 100 / max;
                    Log.d("SFTP568", "" + percentage_value);
                    mprogressDialog.setProgress((int) percentage_value);

                    // percent keeps the highest value reached, and it is logged only when it
                    // rises.
                    if (percentage_value > percent) {
                        percent = (int)percentage_value;
                        Log.d("SFTP569", "" + percent);
                    }
                    return true;
                }

                @Override
                public void end() {
                    // Called when the transfer completes. It closes the progress dialog, then
                    // deletes the local file and its .pdf twin. It also deletes the file of the
                    // same name under Config.root_directory and that file's .pdf twin.
                    mprogressDialog.dismiss();
                    deleteDirectory(mActual_file);

                    File counter_File = new File(Config.root_directory + mActual_file.getName());
                    Log.d("prakash","counter_File=   "+ counter_File.exists()+"   "+counter_File.getPath());

                    deleteDirectory(counter_File);

                    // The only place the result becomes true. Any exception before the transfer
                    // ends leaves it false.
                    check_uplod[0] = true;
                }
            };


            // The destination is the folder just entered, so the file keeps its own name on the
            // server.
            channelSftp.put(mActual_file.getAbsolutePath(), Config.server_working_directory + NIN_number, monitor);

        } catch (JSchException e) {

            System.out.println(e.getMessage().toString());
            e.printStackTrace();

        } catch (SftpException e) {
            System.out.println(e.getMessage().toString());
            e.printStackTrace();
        } finally {
            // Runs whether or not put threw, so a failed upload does not leave the session open.
            if (channel != null) channel.disconnect();
            if (session != null) session.disconnect();
        }

        return check_uplod[0];
    }

    /**
     * Uploads one file in the background, tracks the batch count and, for the last successful file
     * of a batch, shows the completion dialog. The file passed to execute and the one given to the
     * constructor are the same object.
     */
    public class LoadViewTask extends AsyncTask<File, String, Void> {


        private ProgressDialog progressDialog;
        private Dialog mDialog;

        private boolean upload_status = false;

        File file;
        String unique_code;
        String token;

        public LoadViewTask(File file, String unique_code, String token) {

            this.file = file;
            this.unique_code = unique_code;
            this.token = token;

        }

        protected void onPreExecute() {

            // A non-cancelable horizontal progress dialog per task, created on the UI thread
            // before the upload starts.
            progressDialog = new ProgressDialog(DashboardScreen.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(Html.fromHtml("<font color='#339fc6'  ><big>Uploading ....</big></font>"));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(File... filePath) {
            try {
                File file_upload = filePath[0];
                Log.d("prakash","File_Path=   "+ file_upload.getAbsolutePath()+"      ");
                // The dialog is handed over so the SFTP monitor can update its progress and
                // dismiss it when the transfer ends.
                upload_status = file_upload(file_upload, progressDialog);

                Log.d("prakash","check-------------"+ upload_status);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (upload_status && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            upload_status = false;
                        }
                    }
                });

                // Only successful uploads count. After any failure, counter_file stays below
                // total_file for that batch and the completion dialog does not appear.
                if (upload_status) counter_file++;
                Log.d("prakash","counter_File=   "+ counter_file);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt("" + progress));

        }

        @Override
        protected void onPostExecute(Void result) {

            String fileName = file.getName();
            Log.d("File33",""+fileName);

            // Only a successful upload of a file whose name contains "mob.csv" is reported through
            // postFileName.
            if (fileName.contains("mob.csv") && upload_status) {
                Log.d("API223344", "mobile create user" + file.getName());
                postFileName(file, unique_code, token);
                NIN_user_create = fileName;
            }


            if (upload_status && progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
                upload_status = false;
            }

            // Dismissed again without condition, so the task's dialog is closed even when the
            // upload failed.
            progressDialog.dismiss();
            if (!upload_status) {
                // Each failed file gets its own toast naming it.
                Toast.makeText(DashboardScreen.this, "Uploading failed for " + fileName, Toast.LENGTH_SHORT).show();
            }
            //To disable button click
            check_button = false;

            // The completion dialog appears when this task's success brings the count to the batch
            // size. With three files, the third successful task sees 3 == 3.
            if (total_file == counter_file && upload_status) {

                mDialog = new Dialog(DashboardScreen.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.confirm_dialog);
                mButton = (Button) mDialog.findViewById(R.id.confirm_no);
                mDialog.setCancelable(false);

                mButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        Animation anim = new AlphaAnimation(0.3f,1.0f);
                        anim.setDuration(1000);
                        mButton.startAnimation(anim);
                        // Resets the batch state so a later upload starts counting from zero with
                        // an empty name list.
                        total_file =0;
                        counter_file =0;
                        list_filename.clear();
                        mDialog.dismiss();
                    }
                });

                mDialog.show();

            }else{
                Log.d("Prakash","ELSE=   "+ total_file +"    "+counter_file );
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Logs out: sets LoginScreen.check_login, clears the stored remember_pass flag, opens the
        // login screen and finishes this activity.
        if (id == R.id.refresh_gallery) {


            LoginScreen.check_login = true;
            SharedPreferencesZenvus.putBoolean("remember_pass", false);
            Log.d("KIRTIKANT", "Shared_Preferance=  " + SharedPreferencesZenvus.getBoolean("remember_pass", false));

            Intent loginPage = new Intent(DashboardScreen.this, LoginScreen.class);
            startActivity(loginPage);
            finish();
        }

        if (id == R.id.dashboard_faq) {

            // The FAQ and About items also finish this activity, so going back from those screens
            // does not return here.
            Intent FAQ = new Intent(DashboardScreen.this, Faq.class);
            startActivity(FAQ);
            finish();
        }
        if (id == R.id.dashboard_about) {

            Intent About_us = new Intent(DashboardScreen.this, About.class);
            startActivity(About_us);
            finish();
        }

        // Manually copies and decrypts the external files into the private folder. This does
        // nothing but show a toast if the private folder already has files.
        if (id == R.id.check_file) {
            //EXTERNAL FILE COPIED TO INTERNAL
            copyToInternal();

        }
        // Called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the private Zenvus_Boundary folder by decrypting each file found under
     * Config.root_directory. It runs only when the private folder is empty and the source folder
     * has files.
     */
    public void copyToInternal(){

        File rootFolder_local = getApplicationContext().getFilesDir();
        File rootDirectory_local = new File(rootFolder_local.getPath(), "Zenvus_Boundary");

        if(!rootDirectory_local.exists()){
            rootDirectory_local.mkdirs();
        }

        File newfile = new File(rootDirectory_local, "file.csv");

        // The folder exists at this point, so listFiles returns an array; its length is the number
        // of files still waiting to upload.
        int total_file_internal = rootDirectory_local.listFiles().length;
        Log.e("FilePath", rootDirectory_local.getAbsolutePath() + " totlafile " + total_file_internal);
        String sourcePath=Config.root_directory;
        File dir = new File(sourcePath);
        File[] list = dir.listFiles();
        // listFiles returns null when the source is missing or not a folder. The value -1 makes
        // the test below fail in that case.
        int total_external = -1;
        if(list != null)
            total_external = list.length;
        Log.e("FilePath", rootDirectory_local.getAbsolutePath() + " totlafile " + total_file_internal + " external fils " + total_external );
        // Copying only into an empty folder keeps files already queued from being overwritten or
        // duplicated.
        if (total_file_internal == 0 && total_external > 0) {
            for (int i = 0; i < list.length; i++) {
                File source = null;

                try {
                    String filename = list[i].getName();

                    // The .pdf extension is swapped for .csv: "12345_mob.pdf" becomes
                    // "12345_mob.csv".
                    String newName = filename.replace(".pdf", ".csv");
                    Log.d("prakash1234", "filaname" + newName);
                    newfile = new File(rootDirectory_local, newName);
                    // createNewFile does nothing if the file exists. newfile already points at the
                    // new name even when this call throws.
                    newfile.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                source = list[i];
                String destination = rootDirectory_local.getAbsolutePath() + "/";
                Log.d("prakash12", "destination  " + destination);
                Log.d("prakash12", "source " + source.getAbsolutePath());
                InputStream in = null;
                try {
                    // decrypt the source file and write the plain text to the internal copy
                    in = new FileInputStream(source);
                    // Reads the whole source file and returns its decrypted fields as
                    // comma-separated text.
                    String line = convertStreamToString(in);

                    Log.d("prakash12", "content length " + line.length());

                    FileOutputStream out = new FileOutputStream(newfile);
                    // The plain text is written with the platform default charset, and any earlier
                    // content of the target file is replaced.
                    byte[] bytes = line.getBytes();
                    out.write(bytes);
                    out.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            Toast.makeText(DashboardScreen.this, "No records are found for uploading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a stream of comma-separated Base64 AES ciphertexts, decrypts each with Config.key and
     * Config.ivBytes, and returns the plain values joined by commas and broken into rows of four.
     * The reader, and so the stream, is closed before decryption starts.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb=new StringBuilder();
        String line;
        while((line=reader.readLine())!=null)
        {
            // Lines are joined with no separator, so line breaks in the source are dropped before
            // the text is split on commas.
            sb.append(line);
        }
        reader.close();

        String cipherText = sb.toString();
        // each comma-separated field is a Base64 encoded AES ciphertext

        String[] col = cipherText.split(",");

        StringBuilder plainText = new StringBuilder();
        // Starts at 10 so the "== 4" test cannot fire before column 4. Columns 0 to 3 push it to
        // 14, i == 4 adds the first line break and resets it, and after that each fourth column
        // (8, 12, ...) starts a new line.
        int wrap_limit  = 10;
        for (int i =0; i<col.length;i++) {

            try {

                // The key is rebuilt from the same Config string for every column.
                byte[] keyBytes = Config.key.getBytes("UTF-8");

                // wrap the decrypted output into rows of 4 columns
                if(i == 4){
                    plainText.append("\n");
                    wrap_limit = 0;
                }
                if (wrap_limit == 4){
                    plainText.append("\n");
                    wrap_limit = 0;
                }
                wrap_limit++;

                // Each column is Base64-decoded and decrypted separately, so one bad column does
                // not stop the rest.
                plainText.append(AES_Helper.decrypt(Config.ivBytes,keyBytes,Base64.decodeBase64(col[i])));

                Log.e("prakash","cipher decoed column " + i);

            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } finally {
                // The comma is appended even when decryption threw, so every column keeps its
                // position: rows come out as "a,b,c,d,\ne,f,g,h,".
                plainText.append(",");
            }
        }
        return plainText.toString();
    }

    @Override
    public void onBackPressed() {
        // Besides closing the screen, this clears DeviceScanScreen.selected_item so no earlier
        // choice carries over.
        super.onBackPressed();

        this.finish();


        DeviceScanScreen.selected_item = "";


    }

    /**
     * Method used to check for WIFI/Mobile network availability
     */
    private boolean checkInternet() {

        try {
            // If an exception is thrown here, connected keeps its previous value, which is false
            // until a check succeeds.
            connectivity_manager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivity_manager.getActiveNetworkInfo();
            // The active network must be both connected and available; a null NetworkInfo means
            // there is no active network.
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isAvailable()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("KIRTIKANT", "Exception=   " + e.toString());
        }
        return connected;
    }
}
