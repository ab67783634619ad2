package com.ixrovio.library.common
