/*
 * Calls a SOAP score service from Android: one task fetches a page of leaderboard rows and another
 * submits a signed score. Each request method builds a fresh AsyncTask that copies its arguments
 * and the callback the client holds at that moment. The task runs the blocking SOAP call on a
 * worker thread and hands the result to that callback on the UI thread. Set a callback before
 * starting a request, because a task keeps the one it was given. Failures come back as values
 * rather than exceptions: a null leader list, or a negative code for a score post.
 */
package belbevel.videopoker;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GlobalScoresServiceClient {

	// /////////////////////////////////////////////////////////////////////////////
	// Globals
	//
	private static final String NAMESPACE = "http://tempuri.org/";
	// The service's address; the system property videopoker.scores.url points it elsewhere
	private final String URL = System.getProperty("videopoker.scores.url", "http://scores.example/GlobalScoresService.svc?wsdl");

	// /////////////////////////////////////////////////////////////////////////////
	// Variables
	//
	private GetLeadersExAsyncCompleteCallback completeCallback;
	/**
	 * Both callback fields are read only when a task is created, so replacing one later does not
	 * reach a request already running; a null callback means the result is dropped.
	 */
	private PostPlayerScoreCompleteCallback postPlayerScoreCompleteCallback;

	// /////////////////////////////////////////////////////////////////////////////
	// Constructors
	//
	public GlobalScoresServiceClient() {
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Methods
	//
	void GetLeadersExAsync(String boardId, String playerId, int skip, int n, String propertyName) {
		// propertyName is not sent to the service; it only comes back as the first callback
		// argument, so one callback can tell several requests apart.
		new GetLeadersExAsyncTask(boardId, playerId, skip, n, propertyName, completeCallback).execute();
	}

	/**
	 * Affects only requests started after this call.
	 */
	public void SetCallbackGetLeadersExAsync(GetLeadersExAsyncCompleteCallback completeCallback) {
		this.completeCallback = completeCallback;
	}

	void PostPlayerScoreAsync(String playerName, String playerId, String playerLocale, String boardId, int points, String propertyName) {
		// The task's sixth constructor parameter is its state, so propertyName is echoed back
		// unchanged as the callback's first argument.
		new PostPlayerScoreAsyncTask(playerName, playerId, playerLocale, boardId, points, propertyName, postPlayerScoreCompleteCallback).execute();
	}

	public void SetCallbackPostPlayerScoreAsync(PostPlayerScoreCompleteCallback completeCallback) {
		this.postPlayerScoreCompleteCallback = completeCallback;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Callbacks
	//
	public interface GetLeadersExAsyncCompleteCallback {
		/**
		 * leaders is null when the call or the response failed, and an empty list when the service
		 * returned no rows, so callers can tell failure from an empty board.
		 */
		public void completed(String propertyName, ArrayList<Leader> leaders);
	}

	public interface PostPlayerScoreCompleteCallback {
		/**
		 * result is the service's integer reply, -1 on a transport error or SOAP fault, or -99 or
		 * -98 when the signature could not be computed.
		 */
		public void completed(String propertyName, Integer result);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Tasks
	//
	public class GetLeadersExAsyncTask extends AsyncTask<Void, Void, ArrayList<Leader>> {
		private static final String SOAP_ACTION_GETLEADERSEX = "http://tempuri.org/IGlobalScoresServiceEx/GetLeadersEx";
		private static final String METHOD_NAME_GETLEADERSEX = "GetLeadersEx";
		/**
		 * Each task owns its formatter because SimpleDateFormat is not thread-safe; this one is
		 * only used from doInBackground. The pattern has no zone, so times are read in the
		 * device's default time zone.
		 */
		private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		private String boardId;
		private String playerId;
		private int skip;
		private int n;
		private GetLeadersExAsyncCompleteCallback completeCallback;
		private String propertyName;

		public GetLeadersExAsyncTask(String boardId, String playerId, int skip, int n, String propertyName, GetLeadersExAsyncCompleteCallback completeCallback) {
			this.boardId = boardId;
			this.playerId = playerId;
			this.skip = skip;
			this.n = n;
			this.propertyName = propertyName;
			this.completeCallback = completeCallback;
		}

		@Override
		public ArrayList<Leader> doInBackground(Void... voids) {
			// Runs off the UI thread because the transport call blocks on network I/O.
			return GetLeadersEx(boardId, playerId, skip, n);
		}

		@Override
		public void onPostExecute(ArrayList<Leader> leaders) {
			// Runs on the UI thread, so the callback may touch views directly.
			if (completeCallback != null) {
				completeCallback.completed(propertyName, leaders);
			}
		}

		/**
		 * Returns null if the HTTP call or reading the response fails. Otherwise it returns each
		 * child of the response that parses into a Leader, in response order; children that fail
		 * to parse are left out, so the list can be shorter than the response.
		 */
		private ArrayList<Leader> GetLeadersEx(String boardId, String playerId, int skip, int n) {
			ArrayList<Leader> leaders = null;

			// Setup the property list
			SoapObject _parameters = new SoapObject(NAMESPACE, METHOD_NAME_GETLEADERSEX);
			_parameters.addProperty("boardId", boardId);
			_parameters.addProperty("playerId", playerId);
			_parameters.addProperty("skip", skip);
			_parameters.addProperty("n", n);

			// Build the soap envelope
			SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET services expect.
			_envelope.dotNet = true;
			_envelope.setOutputSoapObject(_parameters);
			HttpTransportSE _transportSE = new HttpTransportSE(URL);
			// debug keeps the raw request and response text on the transport.
			_transportSE.debug = true;
			try {
				_transportSE.call(SOAP_ACTION_GETLEADERSEX, _envelope); // Call the web method, and get a response.
			} catch (HttpResponseException e) {
				e.printStackTrace();
				return leaders;
			} catch (IOException e) {
				e.printStackTrace();
				return leaders;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return leaders;
			}

			// try to get the results
			SoapObject _result = null;
			try {
				// The response must be a complex object whose children are the leader records.
				_result = (SoapObject) _envelope.getResponse();
			} catch (SoapFault e) {
				e.printStackTrace();
				return leaders;
			}

			// Parse the results
			leaders = new ArrayList<Leader>();
			for (int i = 0; i < _result.getPropertyCount(); i++) {
				// The cast assumes each child is itself a complex object.
				Leader leader = ParseLeader((SoapObject) _result.getProperty(i));
				if (leader != null) {
					leaders.add(leader);
				}
			}

			return leaders;
		}

		/**
		 * Fills a Leader from the record's named properties, ignores names it does not know, and
		 * leaves missing ones at their defaults (null, or 0 for Points and Rank). Any exception
		 * while reading, such as a bad date, non-numeric Points or a child that is not a
		 * primitive, makes the whole record null.
		 */
		private Leader ParseLeader(SoapObject soap) {
			Leader leader = new Leader();
			try {
				for (int i = 0; i < soap.getPropertyCount(); i++) {
					PropertyInfo info = new PropertyInfo();
					soap.getPropertyInfo(i, info);
					switch (info.getName()) {
					case "DateAchieved":
						// parse(String) reads from the start and ignores trailing text, so a value
						// carrying fractional seconds or a zone suffix still parses to the whole
						// second.
						leader.DateAchieved = dateFormatter.parse(((SoapPrimitive) soap.getProperty(i)).getValue().toString());
						break;
					case "Locale":
						leader.Locale = ((SoapPrimitive) soap.getProperty(i)).getValue().toString();
						break;
					case "Name":
						leader.Name = ((SoapPrimitive) soap.getProperty(i)).getValue().toString();
						break;
					case "PlayerID":
						leader.PlayerID = ((SoapPrimitive) soap.getProperty(i)).getValue().toString();
						break;
					case "Points":
						// Example: "1500" gives 1500; an empty or non-numeric value throws and
						// drops the record.
						leader.Points = Integer.parseInt(((SoapPrimitive) soap.getProperty(i)).getValue().toString());
						break;
					case "Rank":
						leader.Rank = Integer.parseInt(((SoapPrimitive) soap.getProperty(i)).getValue().toString());
						break;
					}
				}
			} catch (Exception ex) {
				leader = null;
			}
			return leader;
		}
	}

	public class PostPlayerScoreAsyncTask extends AsyncTask<Void, Void, Integer> {
		private static final String SOAP_ACTION_POSTPLAYERSCORE = "http://tempuri.org/IGlobalScoresService/PostPlayerScore";
		private static final String METHOD_NAME_POSTPLAYERSCORE = "PostPlayerScore";

		private String playerName;
		private String playerId;
		private String playerLocale;
		private String boardId;
		private int points;
		private PostPlayerScoreCompleteCallback completeCallback;
		/**
		 * Not sent to the service; only handed back to the callback as its first argument.
		 */
		private String state;

		public PostPlayerScoreAsyncTask(String playerName, String playerId, String playerLocale, String boardId, int points, String state,
				PostPlayerScoreCompleteCallback completeCallback) {
			this.playerName = playerName;
			this.playerId = playerId;
			this.playerLocale = playerLocale;
			this.boardId = boardId;
			this.points = points;
			this.state = state;
			this.completeCallback = completeCallback;
		}

		@Override
		public Integer doInBackground(Void... voids) {
			String signature;
			try {
				// Salt shared with the score service for signing submissions
				long seedSalt = 1234567890L;
				// Nulls become empty strings before joining, so the text never contains "null".
				// Example: name null, id "p7", locale "en", board "b" and points 250 give
				// "p7enb250" followed by the salt's digits, and its SHA1 is sent as the signature.
				String signaturePlain = (playerName != null ? playerName : "") + (playerId != null ? playerId : "") + (playerLocale != null ? playerLocale : "")
						+ (boardId != null ? boardId : "") + Integer.toString(points) + Long.toString(seedSalt);
				signature = AeSimpleSHA1.SHA1(signaturePlain);
			} catch (NoSuchAlgorithmException ex) {
				// Distinct codes tell a missing hash algorithm (-99) from a missing character
				// encoding (-98); in both cases no request is sent.
				return -99;
			} catch (UnsupportedEncodingException ex) {
				return -98;
			}
			return PostPlayerScore(playerName, playerId, playerLocale, boardId, points, signature);
		}

		@Override
		public void onPostExecute(Integer result) {
			if (completeCallback != null) {
				completeCallback.completed(state, result);
			}
		}

		/**
		 * Returns the integer the service replies with, or -1 when the HTTP call, XML parsing or
		 * the SOAP response fails.
		 */
		private int PostPlayerScore(String playerName, String playerId, String playerLocale, String boardId, int points, String signature) {

			int result = 1;

			// Setup the property list
			SoapObject _parameters = new SoapObject(NAMESPACE, METHOD_NAME_POSTPLAYERSCORE);
			_parameters.addProperty("playerName", playerName);
			_parameters.addProperty("playerId", playerId);
			_parameters.addProperty("playerLocale", playerLocale);
			_parameters.addProperty("boardId", boardId);
			_parameters.addProperty("points", points);
			_parameters.addProperty("signature", signature);

			// Build the soap envelope
			SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			_envelope.dotNet = true;
			_envelope.setOutputSoapObject(_parameters);
			HttpTransportSE _transportSE = new HttpTransportSE(URL);
			_transportSE.debug = true;
			try {
				_transportSE.call(SOAP_ACTION_POSTPLAYERSCORE, _envelope); // Call the web method, and get a response.
			} catch (HttpResponseException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return -1;
			}

			// try to get the results
			SoapPrimitive _result = null;
			try {
				// Only a SOAP fault becomes -1 here; the reply must be a primitive holding a
				// decimal integer, so "3" gives 3.
				_result = (SoapPrimitive) _envelope.getResponse();
				result = Integer.parseInt(_result.getValue().toString());
			} catch (SoapFault e) {
				e.printStackTrace();
				result = -1;
			}

			return result;
		}
	}

}
