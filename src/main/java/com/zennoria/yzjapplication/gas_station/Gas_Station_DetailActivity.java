package com.zennoria.yzjapplication.gas_station;

import android.app.Activity;

// 油站详情：加油列表页（Oil_Fragment 与两个油站搜索页）点油站打开
public class Gas_Station_DetailActivity extends Activity {
}
