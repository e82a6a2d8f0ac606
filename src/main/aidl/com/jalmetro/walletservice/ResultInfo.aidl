package com.jalmetro.walletservice;

parcelable ResultInfo;
