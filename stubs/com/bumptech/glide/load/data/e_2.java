// Stand-in for Glide's data fetcher: opens the stream of the data it points at.
package com.bumptech.glide.load.data;

import java.io.IOException;
import java.io.InputStream;

public interface e_2 {
    InputStream open() throws IOException;
}
