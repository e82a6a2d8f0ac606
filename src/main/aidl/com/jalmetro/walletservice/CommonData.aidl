package com.jalmetro.walletservice;

parcelable CommonData;
