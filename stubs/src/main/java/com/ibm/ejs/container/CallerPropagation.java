// Stand-in for the application server's security over IIOP (not served by any registry): a client
// ORB sends, with each request, the user name and password of the naming login of its JVM; the
// server ORB checks them against the UserRegistry bound in JNDI and the bean call runs as that user.
package com.ibm.ejs.container;

import com.ibm.websphere.security.UserRegistry;

import java.nio.charset.StandardCharsets;

import javax.naming.InitialContext;
import javax.security.auth.Subject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class CallerPropagation extends LocalObject implements ORBInitializer {

    /** The ORB property that registers this initializer. */
    public static final String ORB_INITIALIZER_PROPERTY = "org.omg.PortableInterceptor.ORBInitializerClass." + CallerPropagation.class.getName();

    private static final int CONTEXT_ID = 0x414c4e01;

    private static volatile String clientUser;
    private static volatile String clientPassword;
    private static final ThreadLocal<Subject> caller = new ThreadLocal<Subject>();

    /** The credentials this JVM's requests carry from now on. */
    public static void setClientCredentials(String user, String password) {
        clientUser = user;
        clientPassword = password;
    }

    /** The authenticated caller of the remote request the current thread serves, or null. */
    public static Subject getCallerSubject() {
        return caller.get();
    }

    public void pre_init(ORBInitInfo info) {
        try {
            info.add_client_request_interceptor(new Client());
            info.add_server_request_interceptor(new Server());
        } catch (org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName e) {
            throw new IllegalStateException(e);
        }
    }

    public void post_init(ORBInitInfo info) {
    }

    private abstract static class Interceptor extends LocalObject {
        public String name() {
            return getClass().getName();
        }

        public void destroy() {
        }
    }

    private static class Client extends Interceptor implements ClientRequestInterceptor {
        public void send_request(ClientRequestInfo request) {
            String user = clientUser;
            if (user != null) {
                String password = clientPassword == null ? "" : clientPassword;
                byte[] data = (user + "\u0000" + password).getBytes(StandardCharsets.UTF_8);
                request.add_request_service_context(new ServiceContext(CONTEXT_ID, data), true);
            }
        }

        public void send_poll(ClientRequestInfo request) {
        }

        public void receive_reply(ClientRequestInfo request) {
        }

        public void receive_exception(ClientRequestInfo request) {
        }

        public void receive_other(ClientRequestInfo request) {
        }
    }

    private static class Server extends Interceptor implements ServerRequestInterceptor {
        public void receive_request_service_contexts(ServerRequestInfo request) {
        }

        /** Runs in the thread that then calls the servant. */
        public void receive_request(ServerRequestInfo request) {
            caller.remove();
            ServiceContext context;
            try {
                context = request.get_request_service_context(CONTEXT_ID);
            } catch (BAD_PARAM noCredentials) {
                return;
            }
            String[] credentials = new String(context.context_data, StandardCharsets.UTF_8).split("\u0000", 2);
            try {
                UserRegistry registry = (UserRegistry) new InitialContext().lookup("UserRegistry");
                String user = registry.checkPassword(credentials[0], credentials.length > 1 ? credentials[1] : "");
                Subject subject = new Subject();
                subject.getPrincipals().add(() -> user);
                caller.set(subject);
            } catch (Exception e) {
                throw new NO_PERMISSION("Authentication of " + credentials[0] + " failed: " + e.getMessage());
            }
        }

        public void send_reply(ServerRequestInfo request) {
            caller.remove();
        }

        public void send_exception(ServerRequestInfo request) {
            caller.remove();
        }

        public void send_other(ServerRequestInfo request) {
            caller.remove();
        }
    }
}
