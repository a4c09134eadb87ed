package com.qz.wallpaper.module.user

/** Pick from camera or gallery, crop to a square, hand back the cropped path. */
typealias PickCropDelegate = imagecrop.ImageCropHelper
