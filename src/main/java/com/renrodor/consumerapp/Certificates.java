package com.renrodor.consumerapp;

import android.content.Context;
import android.net.http.SslCertificate;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/** The server certificates bundled with the app (raw resource www_renrodor_in), for pinning. */
public class Certificates {

    public ArrayList<SslCertificate> loadSSLCertificates(Context context) {
        ArrayList<SslCertificate> certificates = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.www_renrodor_in)) {
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                certificates.add(new SslCertificate((X509Certificate) certificate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificates;
    }
}
