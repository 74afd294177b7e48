// Stand-in for the Baidu location SDK's fix type: used as a type only.
package com.baidu.location;

public class BDLocation {
}
