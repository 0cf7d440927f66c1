/*
 * Scans QR codes with QRCodeReaderView and shows each decoded text on screen. When a network is
 * available it stops the camera and passes the text to ActivityResultQR in a fresh task as the
 * STRING_I_NEED extra. Without a network it shows a toast and closes.
 */
package com.cynelin.connectrapidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.cynelin.utills.CheckNetworkConnection;

public class DecoderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener{

    private TextView myTextView;
    private QRCodeReaderView mydecoderview;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);

        mydecoderview = (QRCodeReaderView)findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
        myTextView = (TextView)findViewById(R.id.exampleTextView);
    }

    @Override
    public void onQRCodeRead(final String text,PointF[] points) {
        myTextView.setText(text);

        if (text!=null){
            try{
                // The camera is stopped before checking the network, so no further codes are read
                // while this one is handled.
                mydecoderview.stopCamera();
                CheckNetworkConnection cnc = new CheckNetworkConnection(DecoderActivity.this);
                if (cnc.isNetworkAvailable()) {
                    Intent i = new Intent(DecoderActivity.this,ActivityResultQR.class);
                    i.putExtra("STRING_I_NEED", text);
                    // Clearing the task means Back from the result screen does not return to the
                    // scanner.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }else{
                    mydecoderview.stopCamera();
                    Toast.makeText(DecoderActivity.this,"Internet not available", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }catch (Exception e){
                // An exception here leaves the activity open with a toast, though the camera may
                // already be stopped.
                Toast.makeText(DecoderActivity.this, "invalid eCard QR Code",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty, so a missing camera or a frame without a code causes no action.
     */
    public void cameraNotFound() {

    }

    public void QRCodeNotFoundOnCamImage() {

    }
}
