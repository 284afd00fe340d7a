/*
 * Shows a driving route on a Baidu map from the device's one-shot location to a destination passed
 * in the launching intent, and can hand that destination to an external navigation app. initData
 * configures the map, reads the "model" and "index" extras, then requests a location. The location
 * callback centres on the user, places the destination marker and starts a driving search. The
 * route listener clears the map, draws the first route line and fits the camera to both points.
 * Tapping a marker runs a reverse geocode whose listener shows an info window, and onDestroy
 * releases the search objects and nulls the shared fields that late callbacks check.
 */
package sybeto.siji.ui.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.DistanceUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.AddressModel;

public class MapTestActivity extends BaseActivity {
	@BindView(R.id.map)
	MapView mMap;
	@BindView(R.id.map_route_distance_time)
	TextView mMapRouteDistanceTime;
	/**
	 * Set in initData from mMap and nulled in onDestroy; search callbacks that can arrive later
	 * check it for null before drawing.
	 */
	BaiduMap baiduMap;
	/**
	 * Stays null until the location callback runs; createNoCropOptions refuses to launch while it
	 * is null, and the route listener reads it to fit the camera.
	 */
	BDLocation currentLocation;
	@BindView(R.id.start_direction)
	Button mStartDirection;


	/**
	 * Destination read from the "model" extra; createCropOptions treats its lat/lng as Baidu-type
	 * coordinates, while the Baidu intent and route search use them unconverted.
	 */
	AddressModel address;
	private GeoCoder geoCoder;
	private RoutePlanSearch routePlanSearch;
	/**
	 * Holds whichever marker an add*Marker method placed first; each of those methods returns
	 * early once it is set, so they place at most one marker between them.
	 */
	private Marker destMarker;
	/**
	 * Only reverse-geocode results, requested by reverseGeocodeMarker, drive the UI; forward
	 * results are only logged.
	 */
	OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

			LogUtils.e("RESULT:" + result.getLocation());
			LogUtils.e("RESULT:" + result.getAddress());
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			LogUtils.e("onGetReverseGeoCodeResult:" + result.status);
			// On any error the toast replaces the info window and nothing else is drawn.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.showToastOnUiThread(getApplicationContext(), "抱歉，未能找到结果");
				return;
			}
			String poiListJson = new Gson().toJson(result.getPoiList());
			LogUtils.e("getPoiList" + poiListJson);
			LogUtils.e("getAddress" + result.getAddress());
			LogUtils.e("getBusinessCircle" + result.getBusinessCircle());
			LogUtils.e("getSematicDescription" + result.getSematicDescription());

			LogUtils.e("street" + result.getAddressDetail());
			LogUtils.e("streetNumber" + result.getAddressDetail().streetNumber);
			// The popup shows the street as its title line and the semantic description below it.
			View view = View.inflate(context, R.layout.view_map_pop, null);
			String buildingName = result.getAddressDetail().street;
			String addressStr = result.getSematicDescription();

			TextView buildingNameTV = view.findViewById(R.id.buildingName);
			TextView streetNameTV = view.findViewById(R.id.streetName);
			buildingNameTV.setText(buildingName);
			streetNameTV.setText(addressStr);

			// The -90 is the vertical offset relative to the result's location passed to
			// InfoWindow.
			InfoWindow mInfoWindow = new InfoWindow(view, result.getLocation(),
					-90);
			// The result can arrive after onDestroy has nulled baiduMap.
			if (baiduMap == null) return;
			baiduMap.showInfoWindow(mInfoWindow);

		}
	};
	/**
	 * Default city, overwritten with the located city in the location callback.
	 */
	private String city = "廊坊市";
	/**
	 * From the "index" extra; 0 selects the start icon for the destination marker and the route's
	 * terminal marker, any other value the receive icon.
	 */
	private int pointIndex = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_map_test;
	}

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void initData() {
		setSwipeBackEnable(false);
		getCenterText().setText("线路规划");

		mMap.setLogoPosition(LogoPosition.logoPostionRightTop);
		// Left, top and right padding are raw pixels, while the bottom is 90dp converted to pixels
		// for the current density.
		mMap.setPadding(50, 50, 50, DensityUtils.dpToPx(context, 90f));
		baiduMap = mMap.getMap();
		//设置地图默认放大级别为18级
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.f));
		//使能POI
		baiduMap.showMapPoi(true);
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setBuildingsEnabled(true);
		baiduMap.getUiSettings().setAllGesturesEnabled(true);

		// The launching intent must carry an AddressModel under "model", since the location
		// callback and both navigation launchers read its coordinates.
		address = (AddressModel) getIntent().getSerializableExtra("model");
        pointIndex = getIntent().getIntExtra("index", 0);
		// Must follow the two extras above, because the callback uses address and, through
		// addPlaceMarker, pointIndex.
		requestLocation();
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				//地图状态改变中
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				LogUtils.e("DATA：" + mapStatus.toString());
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				reverseGeocodeMarker(marker);
				// Returning true consumes the tap after starting the reverse geocode.
				return true;
			}
		});
		// The listener is registered here, before any marker exists, so every reverse geocode has
		// a receiver.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);

		mStartDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Labels are added in a fixed order, so the dialog's "which" index maps straight
				// back into this list.
				final List<String> apps = new ArrayList<>();
				if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
					apps.add("高德导航");
				}
				if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
					apps.add("百度导航");
				}
				if (apps.size() == 0) {
					ToastUtils.showToastOnUiThread(context, "手机中没有找到地图应用");
					return;
				}
				String[] list=new String[apps.size()];
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setItems(apps.toArray(list), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = apps.get(which);
						// The chosen label, not its index, picks the launcher: a label containing
						// that word opens createCropOptions, anything else createNoCropOptions.
						if (name.contains("高德")) {
							createCropOptions();
						} else {
							createNoCropOptions();
						}
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		mMap.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMap.onResume();
	}

	/**
	 * Converts the destination from Baidu coordinates with CoordinateConverter, builds a navi URI
	 * with the converted lat/lon, and launches it restricted to that package; any exception is
	 * only printed.
	 */
	public void createCropOptions() {
		if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
			Intent intent = null;
			try {
				CoordinateConverter converter = new CoordinateConverter(context);
				converter.from(CoordinateConverter.CoordType.BAIDU);
				// DPoint takes latitude first, matching the logged order below.
				converter.coord(new DPoint(address.getLat(),address.getLng()));
				DPoint desLatLng = converter.convert();
				LogUtils.e("convert"+address.getLat()+","+address.getLng());
				LogUtils.e("convertdesLatLng"+desLatLng.getLatitude()+","+desLatLng.getLongitude());
				String paramStr = "androidamap://navi?sourceApplication=示例应用" + "&poiname=" + "货物终点位置" + "&lat=" + desLatLng.getLatitude() + "&lon=" + desLatLng.getLongitude() + "&dev=0";
				// Intent.getIntent parses the URI string into an intent; the category and package
				// are then added on top.
				intent = Intent.getIntent(paramStr);
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setPackage("com.autonavi.minimap");
				// NEW_TASK is set on the intent that opens the external app.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToastOnUiThread(context, "您尚未安装高德地图或地图版本过低");
		}
	}

	/**
	 * Converts a BD-09 (Baidu) coordinate to GCJ-02.
	 *
	 * @return {lng, lat}
	 */
	public static double[] convertBdToGcj(double lat, double lng) {
		double[] latLng = new double[2];
		// Worked example: lat 39.006 and lng 116.0065 give x = 116.0 and y = 39.0 before the
		// radial and angular corrections below.
		double x = lng - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		// Longitude goes first, as the documented {lng, lat} return order states.
		latLng[0] = gg_lng;
		latLng[1] = gg_lat;
		return latLng;
	}

	/**
	 * Passes the current location as origin and the destination as target, both unconverted, in
	 * driving mode; the #Intent fragment fixes the scheme and package so the parsed intent goes
	 * only to that app.
	 */
	public void createNoCropOptions() {
		if (currentLocation == null) {
			ToastUtils.showToastOnUiThread(context, "正在定位，请稍后再试");
			return;
		}
		try {
			Intent intent = Intent.getIntent("intent://map/direction?" +
					"origin=latlng:" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "|name:我的位置&" +
					"destination=latlng:" + address.getLat() + "," + address.getLng() + "|name:货物位置&" +
					"mode=driving&" +
					"src=yourCompanyName|yourAppName" +
					"#Intent;" +
					"scheme=bdapp;" +
					"package=com.baidu.BaiduMap;" +
					"end");
			startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 反Geo搜索
	 */
	private void reverseGeocodeMarker(Marker marker) {
		LogUtils.e("showMapPop_marker:" + marker.getPosition());
		// The result is delivered asynchronously to geoCodeListener, which shows the popup at the
		// returned location.
		ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(marker.getPosition());
		geoCoder.reverseGeoCode(option);
	}


	private void requestLocation() {
		// Runs the whole map setup once per fix: my-location display, destination marker, route
		// search, then the re-centre button.
		BdLocationUtil.requestLocationJustOne(context, new BdLocationUtil.LocationCallback() {
			@Override
			public void myLocation(BDLocation location) {
				// An empty adCode only shows the location dialog; the rest of the setup still runs
				// with this location.
				if (StringUtils.isEmpty(location.getAdCode())) {
					AppUtils.showLocationDialog(context);
				}
				currentLocation = location;
				city = location.getCity();
				showMyLocation(location.getLatitude(), location.getLongitude());
					// This marker is removed by baiduMap.clear() when a route succeeds, and the
					// route overlay then draws its own terminal marker.
					addPlaceMarker(address.getLat(), address.getLng());
				planRoute(location.getLatitude(), location.getLongitude(), address.getLat(), address.getLng());
				// The button is wired only after the first fix and always re-centres on that
				// captured location, not on a later one.
				findViewById(R.id.order_map_show_my_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMyLocation(location.getLatitude(), location.getLongitude());
						baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.f));
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Shared fields are nulled so late SDK callbacks hit their null checks; the search objects
		// are destroyed before their references are dropped.
		baiduMap = null;
		address = null;
		if (geoCoder != null) geoCoder.destroy();
		geoCoder = null;
		geoCodeListener = null;
		if (routePlanSearch != null) routePlanSearch.destroy();
		routePlanSearch = null;
		destMarker = null;
		placeIcon = null;

		placeIcon = null;
		startIcon = null;
		// The MapView is destroyed before the activity's own onDestroy.
		mMap.onDestroy();
		super.onDestroy();
	}



	/**
	 * Only driving results are handled, since planRoute issues only a driving search.
	 */
	OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (context == null) return;
			// An error toast does not end the method; the error code is still checked below.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.showToastOnUiThread(context, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				ToastUtils.showToastOnUiThread(context, "AMBIGUOUS_ROURE_ADDR");
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (baiduMap == null) return;
				// Every returned route line is logged, but only the first is shown and drawn.
				for (int i = 0; i < result.getRouteLines().size(); i++) {
					DrivingRouteLine line = result.getRouteLines().get(i);
					LogUtils.e("LINE----" + i + "---->全程大约" + DistanceUtils.formatMeters(line.getDistance()) + "，预计需要" + DistanceUtils.formatDuration(line.getDuration()));
				}
				DrivingRouteLine line = result.getRouteLines().get(0);
				String distance = DistanceUtils.formatMeters(line.getDistance());
				String time = DistanceUtils.formatDuration(line.getDuration());
				mMapRouteDistanceTime.setText("全程大约" + distance + "，预计需要" + time);
				// Clearing removes earlier overlays, including the destination marker, before the
				// route overlay adds its line and markers.
				baiduMap.clear();
				DirectionRouteOverlay overlay = new DirectionRouteOverlay(baiduMap);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();

				// The bounds span only the current location and the destination, not the full
				// route geometry.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
				builder.include(new LatLng(address.getLat(), address.getLng()));
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
				baiduMap.setMapStatus(update);
				// This second update replaces the first, fitting the same bounds with 200 pixels
				// of padding on each side.
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200,200,200,200));
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {

		}
	};


	/**
	 * Creates the search object on first use and re-registers the listener on each call, so
	 * repeated calls reuse one RoutePlanSearch.
	 */
	private void planRoute(double lat, double lng, double desLat, double desLng) {
		if (routePlanSearch == null) {
			routePlanSearch = RoutePlanSearch.newInstance();
		}
		routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
		PlanNode stNode = PlanNode.withLocation(new LatLng(lat, lng));
		PlanNode enNode = PlanNode.withLocation(new LatLng(desLat, desLng));
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(stNode);
		option.to(enNode);
		routePlanSearch.drivingSearch(option);
	}

	/**
	 * Animates the camera to the point, then feeds it to the my-location layer with a fixed
	 * direction of 0.
	 */
	private void showMyLocation(double latitude, double longitude) {
		MapStatusUpdate update = null;
		update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
		baiduMap.animateMapStatus(update);
		MyLocationData data = new MyLocationData.Builder()
				.direction(0)
				.latitude(latitude)
				.longitude(longitude)
				.build();
		baiduMap.setMyLocationData(data);
		//构造
		BitmapDescriptor currentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_drivier_location);
		// The last two ARGB values are the accuracy circle's fill and stroke colours; the custom
		// driver icon replaces the default arrow.
		baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker, 0xAAFFFF88, 0xAA00FF00));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before the view fields are bound here.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	/**
	 * Unlike addPlaceMarker, this marker is draggable and the camera animates to it; it is skipped
	 * if any marker is already held in destMarker.
	 */
	public void addDriverMarker(double lat, double lng) {
		if (destMarker != null) {
			return;
		}
		if (baiduMap == null) return;
		if (driverIcon == null) {
			driverIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_map_drivier_location);
		}
		LatLng latLng = new LatLng(lat, lng);
		MarkerOptions option = new MarkerOptions()
				.position(latLng)
				.icon(driverIcon)
				.zIndex(9).draggable(true);
		//在地图上添加Marker，并显示
		destMarker = (Marker) baiduMap.addOverlay(option);
		MapStatusUpdate update = null;
		update = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.animateMapStatus(update);
	}

	/**
	 * Icons are built lazily and cached, so each is created at most once per activity until
	 * onDestroy clears them.
	 */
	private BitmapDescriptor driverIcon = null,
			placeIcon = null,
			startIcon = null;

	private void addPlaceMarker(double lat, double lng) {
		if (destMarker != null) {
			return;
		}

		// The place icon is a bitmap snapshot of an inflated layout; pointIndex is read only when
		// it is first built.
		if (placeIcon == null) {
			View view = View.inflate(context, R.layout.view_baidu_place, null);
			ImageView placeRes =  view.findViewById(R.id.place_res);
			if (pointIndex == 0) {
				placeRes.setImageResource(R.drawable.ic_map_goods_start);
			} else {
				placeRes.setImageResource(R.drawable.ic_map_goods_receive_location);
			}
			placeIcon = BitmapDescriptorFactory.fromView(view);
		}
		LatLng latLng = new LatLng(lat, lng);
		MarkerOptions option = new MarkerOptions()
				.position(latLng)
				.icon(placeIcon)
				.zIndex(9).draggable(false);
		//在地图上添加Marker，并显示
		destMarker = (Marker) baiduMap.addOverlay(option);
	}

	/**
	 * Uses the plain start drawable instead of the inflated place layout, and shares the
	 * destMarker guard with the other marker methods.
	 */
	private void addStartMarker(double lat, double lng) {
		if (destMarker != null) {
			return;
		}
		if (startIcon == null) {
			startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_goods_start);
		}
		LatLng latLng = new LatLng(lat, lng);
		MarkerOptions option = new MarkerOptions()
				.position(latLng)
				.icon(startIcon)
				.zIndex(9).draggable(false);
		//在地图上添加Marker，并显示
		destMarker = (Marker) baiduMap.addOverlay(option);
	}


	/**
	 * Reuses one inflated view for every route marker, swapping its image and taking a fresh
	 * bitmap snapshot on each getter call.
	 */
	private class DirectionRouteOverlay extends DrivingRouteOverlay {

		public DirectionRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
			// With no context the view stays null and the marker getters cannot set an image.
			if (context == null) return;
			view = View.inflate(context, R.layout.view_baidu_place, null);
			placeRes =  view.findViewById(R.id.place_res);
		}

		View view;
		ImageView placeRes;

		@Override
		public int getLineColor() {
			// The route line colour comes from the map_director colour resource.
			return context.getResources().getColor(R.color.map_director);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			placeRes.setImageResource(R.drawable.ic_map_goods_start);
			return BitmapDescriptorFactory.fromView(view);
		}

		@Override
		public BitmapDescriptor getMiddleMarker() {
			placeRes.setImageResource(R.drawable.ic_map_goods_receive_location);
			return BitmapDescriptorFactory.fromView(view);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			// Chooses the terminal icon by pointIndex, the same rule addPlaceMarker uses for the
			// destination marker.
			if (pointIndex == 0) {
				placeRes.setImageResource(R.drawable.ic_map_goods_start);
			} else {
				placeRes.setImageResource(R.drawable.ic_map_goods_receive_location);
			}
			return BitmapDescriptorFactory.fromView(view);
		}
	}
}
