// Stand-in for ARouter's SerializationService provider type (no provider is registered, so lookups give null).
package com.alibaba.android.arouter.facade.service

interface SerializationService
